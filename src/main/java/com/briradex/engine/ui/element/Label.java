/*
 * Lays text out inside a padded box, shrinking the font scale in 10% steps until it fits one line
 * or the box height, trimming characters once the minimum scale is reached, then draws it with a
 * fade-in and emoji overlays. bounds is the outer box, and paddedBounds is the text area inset by
 * the side and bottom paddings. Most size, scale and content setters only set rescaleScheduled,
 * and render runs the pending rescaleFont before drawing. setContent with a width instead switches
 * to auto-height mode, where the box grows to fit the wrapped text rather than the font shrinking.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.ui.EmojiPainter;

import java.util.ArrayList;
import java.util.List;

public class Label {

    EngineController engine;
    Rectangle bounds; // box bounds
    Rectangle paddedBounds; // text bounds
    /**
     * Size of the glyph layout from the last rescale, used for centring and auto height.
     */
    float renderWidth, renderHeight;
    /**
     * Seconds accumulated by renderBgRing, driving the glow pulses.
     */
    float bgRingAge;

    private BitmapFont font;
    String content;
    /**
     * Working copy of content that fitting may shorten three characters at a time; content keeps
     * the full text.
     */
    String contentToRender;
    /**
     * Set by setters and cleared by a non-empty rescaleFont; render checks it every frame.
     */
    boolean rescaleScheduled;
    boolean setsOwnHeight; // whether the label resizes with the text
    boolean singleLine;
    /**
     * fontScale starts at maxFontScale and shrinks toward minFontScale; minFontScale is 0 until
     * set, so scaling alone cannot reach it and the trimming step is never hit.
     */
    float maxFontScale, minFontScale, fontScale;
    /**
     * Fade-in alpha from 0 to 1, rising by 3.6 per second (about 0.28 s).
     */
    float contentSetAlphaFadein;
    GlyphLayout renderGlyphs;
    Color color, backgroundColor;
    int align;
    float sidePadding, topPadding, bottomPadding;
    /**
     * Movement from the previous position, applied to emoji draws already computed.
     */
    float translateX, translateY;

    /**
     * Emoji positions found in the current layout; cleared on content change and refilled by
     * rescaleFont.
     */
    List<EmojiPainter.EmojiDraw> emojiDrawList;
    boolean showEmoticons;
    boolean centerVertically;

    public Label(EngineController engine, BitmapFont font, float maxFontScale){
        this.engine = engine;
        singleLine =true;
        setColor(Color.WHITE);
        this.font =font;

        content = "";
        contentToRender ="";
        renderGlyphs = new GlyphLayout();
        bounds = new Rectangle(0,0,1,1);
        paddedBounds =new Rectangle(0,0,1,1);
        align = Align.topLeft;
        // Paddings scale with the screen's smaller dimension.
        topPadding = engine.mindim *0.01f;
        sidePadding = engine.mindim *0.01f;
        bottomPadding = engine.mindim *0.005f;
        contentSetAlphaFadein =0;

        emojiDrawList = new ArrayList<EmojiPainter.EmojiDraw>();
        setShowEmoticons(true);


        // Replaces the white set above with a new white whose alpha is 0; render overwrites run
        // alpha each frame anyway.
        setColor(new Color(1,1,1,0));

        setMaxFontScale(maxFontScale);

        // Must follow setMaxFontScale, since reset copies maxFontScale into fontScale.
        reset();
    }

    /**
     * Empties the text and layout without scheduling a rescale; an empty string would only clear
     * the layout again.
     */
    public void reset() {
        content = "";
        contentToRender ="";
        renderGlyphs.reset();
        fontScale = maxFontScale;

        if(emojiDrawList!= null) {
            emojiDrawList.clear();
        }
    }

    /**
     * Example: width 200 with sidePadding 5 gives a text width of 190; the new layout is computed
     * on the next render.
     */
    public void setSize(float width, float height) {
        bounds.width=width;
        bounds.height=height;

        paddedBounds.width = width - (sidePadding*2);
        paddedBounds.height= height - topPadding - bottomPadding ;

        rescaleScheduled = true;
    }

    public void setPosition(float x, float y) {
        // Delta is taken before bounds change; the first call measures it from (0,0).
        translateX = x - bounds.x;
        translateY = y - bounds.y;

        bounds.x=x;
        bounds.y=y;

        paddedBounds.x= x + sidePadding ;
        paddedBounds.y= y + bottomPadding ;

        // force bottomPadding to be calculated from vertical center
        if(centerVertically){
            // Example: height 100, top padding 5, bottom 2.5 and renderHeight 40 give an offset of
            // (100 - 7.5 - 40) / 2 = 26.25.
            float offset = (bounds.height - topPadding - bottomPadding - renderHeight) * 0.5f;
            paddedBounds.y = offset + (bounds.y + bottomPadding);
        }

        // translate emoji draws
        for(EmojiPainter.EmojiDraw emojiDraw : emojiDrawList)
            emojiDraw.translate(translateX, translateY);

    }

    public void setCenterVertically(boolean centerVertically) {
        this.centerVertically = centerVertically;
    }

    /**
     * Unchanged text is laid out again only when centring vertically, so the offset is recomputed,
     * and only new text restarts the fade.
     */
    public void setContent(String content) {
        if (!this.content.equals(content) || centerVertically) {
            rescaleScheduled =true;
            if(emojiDrawList!= null) {
                emojiDrawList.clear();
            }
            // Only new content starts a fresh fade-in from transparent.
            if (!this.content.equals(content)) {
                contentSetAlphaFadein =0f;
            }
        }
        this.content = content;
        this.contentToRender = content;
    }

    /**
     * Sets the content of the label AND its width (auto-wrapping text)
     * @param content text to be set
     * @param width new width of the label
     */
    public synchronized  void setContent(String content, float width){
        if(emojiDrawList!= null) {
            emojiDrawList.clear();
        }

        rescaleScheduled =true;
        setsOwnHeight = true;
        this.content = content;
        this.contentToRender = content;
        bounds.width=width;

        paddedBounds.width = width - (sidePadding*2);
        // Text area x and y are recomputed from the current box, since bounds may have moved since
        // the last setSize.
        paddedBounds.x= bounds.x + sidePadding;

        paddedBounds.y= bounds.y + bottomPadding;
        contentSetAlphaFadein =0f;
        rescaleFont();
    }

    /**
     * For empty text only the layout is cleared, leaving the previous sizes and rescale flag in
     * place.
     */
    private void rescaleFont(){

        if(contentToRender.length() >=1) {
            rescaleScheduled = false;
            fontScale = maxFontScale;
            font.getData().setScale(fontScale);
            // Layout wraps at the text area width, so more than one run means the text did not fit
            // on one line.
            renderGlyphs.setText(font, contentToRender, color, paddedBounds.width, align, true);
            float heightDiff = renderGlyphs.height - paddedBounds.height;

            if (singleLine) {
                boolean cont = renderGlyphs.runs.size > 1;
                int iters = 0;
                while (cont) {
                    // Example with max 1 and min 0.6: the scale goes 0.9, 0.81, 0.729, 0.656, then
                    // 0.59 is raised to 0.6 and every further step cuts three characters.
                    fontScale *= 0.9f;
                    boolean scaleTextToo = false;
                    if(fontScale < minFontScale) {
                        fontScale = minFontScale;
                        scaleTextToo= true;
                    }

                    // font can't shrink further, so shorten the text
                    if (scaleTextToo && contentToRender.length() > 4) {
                        // Text of four characters or fewer is never cut, so the loop may end on
                        // its iteration cap still wrapped.
                        contentToRender = contentToRender.substring(0,contentToRender.length()-3);
                    }

                    font.getData().setScale(fontScale);
                    renderGlyphs.setText(font, contentToRender, color, paddedBounds.width, align, true);
                    cont = renderGlyphs.runs.size > 1;
                    iters++;

                    // Caps the loop at 51 layouts when neither shrinking nor cutting makes the
                    // text fit.
                    if(iters>50)
                        cont=false;

                }
            } else {

                boolean cont = heightDiff > 0;
                int iters = 0;

                // In auto-height mode the box grows instead, so no shrinking happens.
                while (cont && !setsOwnHeight) {
                    fontScale *= 0.9f;
                    boolean scaleTextToo = false;
                    if(fontScale < minFontScale) {
                        fontScale = minFontScale;
                        scaleTextToo= true;
                    }

                    if (scaleTextToo && contentToRender.length() > 4) {
                        contentToRender = contentToRender.substring(0,contentToRender.length()-3);
                    }
                    font.getData().setScale(fontScale);
                    renderGlyphs.setText(font, contentToRender, color, paddedBounds.width, align, true);

                    heightDiff = renderGlyphs.height - paddedBounds.height;
                    cont = heightDiff > 0;
                    iters++;
                    if(iters>50)
                        cont=false;
                }
            }

            // calculate render width/height
            renderWidth = renderGlyphs.width;
            renderHeight = renderGlyphs.height;

            if (setsOwnHeight) {
                // The outer box gets the paddings around the text, as in setSize.
                bounds.height = renderHeight + topPadding  + bottomPadding ;
                paddedBounds.height = renderHeight;
            }

            if (centerVertically) {
                // Same centring as setPosition, now using the freshly measured height.
                float offset = (bounds.height - topPadding - bottomPadding - renderHeight) * 0.5f;
                paddedBounds.y = offset + (bounds.y + bottomPadding);
                paddedBounds.height = renderHeight;
            }

            // find all emoticons in the new content and add them to the emojiDrawList
            engine.emojiPainter.findEmojis(renderGlyphs, paddedBounds,font,content,emojiDrawList,false,
                    align == Align.center, align == Align.right);
        } else {
            renderGlyphs.reset();
        }
    }

    public float getRenderWidth() {
        return renderWidth;
    }

    public synchronized  void render(SpriteBatch batch, float delta, float alpha){
        if(rescaleScheduled)
            rescaleFont();

        // Fade advances every frame, not only after a content change.
        contentSetAlphaFadein += delta * 3.6f;
        if(contentSetAlphaFadein >1f) contentSetAlphaFadein =1f;

        // The scale belongs to the font object, so it is set again in case other layouts changed
        // it.
        font.getData().setScale(fontScale);

        for (GlyphLayout.GlyphRun run : renderGlyphs.runs) {
            // Only alpha is overwritten: fade-in times caller alpha, keeping each run's RGB.
            run.color.a = contentSetAlphaFadein * alpha;
        }

        // BitmapFont draws from the top edge, so the text area's top is passed.
        font.draw(batch, renderGlyphs, paddedBounds.x, paddedBounds.y + paddedBounds.height);

        if(showEmoticons){
            for(EmojiPainter.EmojiDraw emoticon : emojiDrawList) {
                try{
                emoticon.render(batch, delta, contentSetAlphaFadein * alpha);
                }catch (Exception e){SmartLog.log("label error 14123");}
            }
        }
    }

    /**
     * Draws a half-transparent black box scaled by alpha, or the set background colour as is in
     * its place.
     */
    public void renderBg(SpriteBatch batch, float delta, float alpha){
        batch.setColor(0,0,0,0.5f* alpha );

        if(backgroundColor != null)
          batch.setColor(backgroundColor);

        batch.draw(engine.game.assetProvider.pane,
                this.bounds.x,
                this.bounds.y,
                this.bounds.width,
                this.bounds.height);
    }

    public void renderBgRing(SpriteBatch batch, float delta, Color color, float alpha) {
        // Main ring alpha runs from 0.5 at alpha 0 to 1 at alpha 1; it is a square of the box
        // width, centred vertically.
        batch.setColor(color.r,color.g,color.b,0.5f* alpha + 0.5f);
        batch.draw(engine.game.assetProvider.ring,
                this.bounds.x ,
                this.bounds.y + this.bounds.height * 0.5f - this.bounds.width * 0.5f , // make sure ring is centered
                this.bounds.width,
                this.bounds.width);

        bgRingAge += delta;
        float r,g,b;

        // Draw some glow bg circles
          r = color.r*0.4f;
          g= color.g*0.4f;
          b = color.b*0.4f;

        // The glow ring grows and shrinks by up to 2% of the width each side; its height only
        // grows by one pulse, so it is not kept square, and it moves by half a pulse to stay
        // centred.
        float pulse = (float)Math.cos(bgRingAge * 1.3f) * 0.02f * this.bounds.width;
        batch.setColor(r,g,b,0.5f* alpha + 0.4f);
        batch.draw(engine.game.assetProvider.ring,
                this.bounds.x - pulse ,
                this.bounds.y + this.bounds.height * 0.5f - this.bounds.width * 0.5f - pulse * 0.5f, // make sure ring is centered
                this.bounds.width + pulse * 2,
                this.bounds.width + pulse);



        r = color.r;
        g= color.g;
        b = color.b;

        // Sine is a quarter cycle off the cosine above, so the two rings pulse out of step; this
        // ring grows equally on all sides, keeping it square and centred.
        float pulse2 = (float)Math.sin(bgRingAge * 1.3f) * 0.022f * this.bounds.width;
        batch.setColor(r,g,b,0.2f+ 0.5f* alpha);
        batch.draw(engine.game.assetProvider.ring,
                this.bounds.x - pulse2 ,
                this.bounds.y + this.bounds.height * 0.5f - this.bounds.width * 0.5f - pulse2, // make sure ring is centered
                this.bounds.width + pulse2*2 ,
                this.bounds.width + pulse2 *2);
    }


    public boolean isShowEmoticons() {
        return showEmoticons;
    }

    public void setShowEmoticons(boolean showEmoticons) {
        this.showEmoticons = showEmoticons;
    }

    public void setMinFontScale(float minFontScale) {
        this.minFontScale = minFontScale;
        rescaleScheduled =true;
    }
    public void setMaxFontScale(float maxFontScale) {
        this.maxFontScale = maxFontScale;
        rescaleScheduled =true;
    }


    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public float getHeight() {
        return bounds.height;
    }

    public float getWidth() {
        return bounds.width;
    }

    public float getX() {
        return bounds.x;
    }

    public float getY() {
        return bounds.y;
    }

    /**
     * Schedules a rescale, but paddedBounds keeps its old width and x until the next setSize,
     * setPosition or width-setting setContent.
     */
    public void setSidePadding(float sidePadding) {
        this.sidePadding = sidePadding;
        rescaleScheduled =true;
    }

    public float getRenderHeight() {
        return renderHeight;
    }

    public float getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(float topPadding) {
        // Takes effect only at the next setSize, setPosition or layout, since no rescale is
        // scheduled.
        this.topPadding = topPadding;
    }

    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public float getPaddedHeight(){
        return paddedBounds.height;
    }


}
