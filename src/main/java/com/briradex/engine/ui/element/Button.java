package com.briradex.engine.ui.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.BubbleGuide;
import com.briradex.engine.EngineController;

/**
 * A tappable box with an optional tinted background texture, an icon and a label, which wobbles
 * when pressed. Owners call checkInput once per frame and draw it with the batch begun; the label
 * is drawn only by the renderText and renderAuto calls.
 */
public class Button {

    // How long a wobble lasts in seconds, and how fast it swings.
    private static final float WOBBLE_TIME = 0.5f;
    private static final float WOBBLE_SPEED = 25f;

    EngineController engine;
    // bounds is the hit area and layout box that owners move; drawBounds is bounds plus the
    // wobble, and iconBounds follows drawBounds, so both are recomputed from bounds.
    public Rectangle bounds, drawBounds, iconBounds;
    public boolean depressed;
    public String label;

    boolean centered, ignoreIconForText, autoPlacement, wobbleReact;
    TextureRegion texture, icon;
    Color color = Color.WHITE, colorDepressed, iconColor = Color.WHITE;
    float iconShrinker, extraIconSpacer;
    int textAlignment = Align.center;
    /**
     * wobbleAge starts at WOBBLE_TIME, so a new button is still. An intensity of 0.12 changes the
     * width and height by up to 12%.
     */
    float wobbleAge = WOBBLE_TIME, wobbleIntensityX = 0.12f, wobbleIntensityY = 0.12f;
    Sound sound;
    Glitterer glitterer;
    BitmapFont labelFont;
    float labelFontScale;
    GlyphLayout labelLayout;

    /**
     * With centered the icon sits in the middle of the button; otherwise it sits at the left end
     * and the text goes to its right.
     */
    public Button(EngineController engine, float x, float y, float width, float height, boolean centered) {
        this.engine = engine;
        this.centered = centered;
        bounds = new Rectangle(x, y, width, height);
        drawBounds = new Rectangle(bounds);
        iconBounds = new Rectangle(bounds);
        label = "";
        layout();
    }

    /**
     * Recomputes drawBounds and iconBounds from bounds. The wobble stretches the width while it
     * squashes the height, around the centre of bounds.
     */
    private void layout() {
        float wobble = 0;
        if (wobbleAge < WOBBLE_TIME) {
            // A damped sine, e.g. at age 0.1 s sin(2.5) ≈ 0.60 times (1 - 0.2) gives ≈ 0.48; it
            // dies out at 0.5 s.
            wobble = (float) Math.sin(wobbleAge * WOBBLE_SPEED) * (1f - wobbleAge / WOBBLE_TIME);
        }
        float dw = bounds.width * wobbleIntensityX * wobble;
        // The sign is negative: as the width grows the height shrinks.
        float dh = -bounds.height * wobbleIntensityY * wobble;
        // Half of each change goes to each side, so the centre of bounds stays fixed.
        drawBounds.set(bounds.x - dw * 0.5f, bounds.y - dh * 0.5f, bounds.width + dw, bounds.height + dh);

        // A negative shrinker makes the icon larger than the button's height.
        float h = drawBounds.height;
        // iconShrinker is the margin on each side as a fraction of the height, e.g. 0.2 gives an
        // icon 60% of the height.
        float size = h * (1f - 2f * iconShrinker);
        float left = centered ? (drawBounds.width - size) * 0.5f : iconShrinker * h;
        iconBounds.set(drawBounds.x + left + extraIconSpacer, drawBounds.y + iconShrinker * h, size, size);
    }

    private void advance(float delta) {
        wobbleAge += delta;
        layout();
    }

    public boolean checkInput() {
        return checkInputWide(1f, 1f);
    }

    public boolean checkInputWide() {
        // The hit area is 1.5 times the button in each direction.
        return checkInputWide(1.5f, 1.5f);
    }

    /**
     * Fires once, on the frame the touch is released, for a press that started and ended inside the
     * hit area: bounds scaled by the factors around its centre.
     */
    public boolean checkInputWide(float widthFactor, float heightFactor) {
        if (Gdx.input.justTouched()) {
            if (touchInside(widthFactor, heightFactor)) {
                // A touch-down only marks the button as pressed and never fires on that frame.
                depressed = true;
                if (sound != null) {
                    engine.game.assetProvider.playSound(sound, 1f);
                }
                if (wobbleReact) {
                    wobbleAge = 0;
                }
            }
            return false;
        }
        if (depressed && !Gdx.input.isTouched()) {
            depressed = false;
            // It fires only if the finger is still inside on release, so sliding off the button
            // before lifting cancels the press.
            return touchInside(widthFactor, heightFactor);
        }
        return false;
    }

    private boolean touchInside(float widthFactor, float heightFactor) {
        float x = Gdx.input.getX();
        float y = engine.height - Gdx.input.getY();
        // This tests against bounds, not drawBounds, so the wobble never moves the hit area.
        return Math.abs(x - bounds.x - bounds.width * 0.5f) <= bounds.width * widthFactor * 0.5f
                && Math.abs(y - bounds.y - bounds.height * 0.5f) <= bounds.height * heightFactor * 0.5f;
    }

    public Color getColor() { return color; }
    public float getExtraIconSpacer() { return extraIconSpacer; }
    public Rectangle getIconBounds() { return iconBounds; }
    public Color getIconColor() { return iconColor; }
    public float getIconShrinker() { return iconShrinker; }
    public TextureRegion getIconTextureRegion() { return icon; }
    public TextureRegion getTexture() { return texture; }

    public void registerWithBubble(BubbleGuide.BubbleType type, int index) {
        engine.bubbleGuide.registerButton(type, index, this);
    }

    public void render(SpriteBatch batch, float delta) {
        renderWithAlpha(batch, delta, 1f);
    }

    public void renderWithAlpha(SpriteBatch batch, float delta, float alpha) {
        if (autoPlacement) {
            // Only this path draws the label; the plain path below draws no text.
            renderAuto(batch, delta, alpha);
            return;
        }
        // Each render call ages the wobble by delta, so drawing a button twice in one frame
        // doubles its speed.
        advance(delta);
        drawBackground(batch, alpha);
        // The icon goes at iconBounds.x here; renderAuto passes its own x instead.
        drawIcon(batch, iconBounds.x, alpha);
        drawGlitter(batch, delta, alpha);
    }

    /**
     * Draws the button with its icon and the label from setLabel(label, font, fontScale) placed
     * side by side as one group in the middle of the button, whatever their widths.
     */
    public void renderAuto(SpriteBatch batch, float delta, float alpha) {
        advance(delta);
        drawBackground(batch, alpha);

        labelFont.getData().setScale(labelFontScale);
        labelLayout.setText(labelFont, label);
        // The icon takes its width plus a gap of 10% of the button's height.
        float iconWidth = icon == null ? 0 : iconBounds.width + drawBounds.height * 0.1f;
        // This needs setLabel(label, font, fontScale) first, since labelFont and labelLayout are
        // null until then.
        float x = drawBounds.x + (drawBounds.width - iconWidth - labelLayout.width) * 0.5f;
        drawIcon(batch, x + extraIconSpacer, alpha);

        Color fontColor = labelFont.getColor();
        // The font is shared, so its alpha is scaled for this draw and put back afterwards.
        float fontAlpha = fontColor.a;
        fontColor.a *= alpha;
        // font.draw takes y as the top of the capitals, so the centre plus half the cap height
        // centres them vertically.
        labelFont.draw(batch, label, x + iconWidth, drawBounds.y + (drawBounds.height + labelFont.getCapHeight()) * 0.5f);
        fontColor.a = fontAlpha;

        drawGlitter(batch, delta, alpha);
    }

    void renderOverlayEffects(SpriteBatch batch, float delta) {
        drawGlitter(batch, delta, 1f);
    }

    private void drawBackground(SpriteBatch batch, float alpha) {
        if (texture != null) {
            // The pressed tint is used only while the button is pressed, and only if one was set.
            Color tint = depressed && colorDepressed != null ? colorDepressed : color;
            batch.setColor(tint.r, tint.g, tint.b, tint.a * alpha);
            batch.draw(texture, drawBounds.x, drawBounds.y, drawBounds.width, drawBounds.height);
            // The colour is reset so later draws in the batch are not tinted.
            batch.setColor(Color.WHITE);
        }
    }

    private void drawIcon(SpriteBatch batch, float x, float alpha) {
        if (icon != null) {
            batch.setColor(iconColor.r, iconColor.g, iconColor.b, iconColor.a * alpha);
            batch.draw(icon, x, iconBounds.y, iconBounds.width, iconBounds.height);
            batch.setColor(Color.WHITE);
        }
    }

    private void drawGlitter(SpriteBatch batch, float delta, float alpha) {
        if (glitterer != null) {
            glitterer.render(batch, delta, alpha);
        }
    }

    /**
     * Draws the text at the font's current scale and colour, with font.draw's y at heightFactor of
     * the button's height. The text area leaves out the icon only when the icon sits at the left.
     */
    public void renderText(SpriteBatch batch, BitmapFont font, String text, float heightFactor) {
        float left = drawBounds.x;
        if (!centered && !ignoreIconForText && icon != null) {
            left = iconBounds.x + iconBounds.width;
        }
        // The text width runs from left to the button's right edge.
        font.draw(batch, text, left, drawBounds.y + drawBounds.height * heightFactor,
                drawBounds.x + drawBounds.width - left, textAlignment, false);
    }

    public void renderText(SpriteBatch batch, BitmapFont font, float heightFactor, float fontScale) {
        // The scale stays set on the shared font for the caller's later draws.
        font.getData().setScale(fontScale);
        renderText(batch, font, label, heightFactor);
    }

    public void set(float x, float y) {
        bounds.setPosition(x, y);
        layout();
    }

    public void set(float x, float y, float width, float height) {
        bounds.set(x, y, width, height);
        layout();
    }

    public void set(float x, float y, float width, float height, boolean centered) {
        // centered is stored first so the layout that set runs already uses it.
        this.centered = centered;
        set(x, y, width, height);
    }

    public void setY(float y) {
        bounds.y = y;
        layout();
    }

    /**
     * Eases the button toward (x, y), covering most of the way within a few tenths of a second,
     * so a button that follows a moving field glides instead of jumping.
     */
    public void setHovering(float x, float y, float delta) {
        // The step is capped at 1 so a long frame lands on the target instead of overshooting; at
        // 60 fps each frame covers about 17% of the remaining distance.
        float step = Math.min(1f, delta * 10f);
        set(bounds.x + (x - bounds.x) * step, bounds.y + (y - bounds.y) * step);
    }

    public void setAutoPlacement(boolean autoPlacement) { this.autoPlacement = autoPlacement; }
    /**
     * The Color is kept by reference, and the default is the shared Color.WHITE, so a colour from
     * getColor must not be changed in place.
     */
    public void setColor(Color color) { this.color = color; }
    public void setColorDepressed(Color color) { this.colorDepressed = color; }
    public void setGlitterer(Glitterer glitterer) { this.glitterer = glitterer; }
    public void setIcon(TextureRegion icon) { this.icon = icon; }
    public void setIconColor(Color color) { this.iconColor = color; }
    public void setIgnoreIconForText(boolean ignore) { this.ignoreIconForText = ignore; }
    public void setLabel(String label) { this.label = label; }
    public void setSound(Sound sound) { this.sound = sound; }
    public void setTextAlignment(int align) { this.textAlignment = align; }
    public void setTexture(TextureRegion texture) { this.texture = texture; }
    public void setWobbleReactIntensityX(float intensity) { this.wobbleIntensityX = intensity; }
    public void setWobbleReactIntensityY(float intensity) { this.wobbleIntensityY = intensity; }

    public void setExtraIconSpacer(float spacer) {
        this.extraIconSpacer = spacer;
        // layout runs at once so iconBounds reflects the change before the next render.
        layout();
    }

    public void setIconShrinker(float shrinker) {
        this.iconShrinker = shrinker;
        layout();
    }

    /**
     * The font and scale are kept for renderAuto, which measures the label to centre it with the
     * icon.
     */
    public void setLabel(String label, BitmapFont font, float fontScale) {
        this.label = label;
        labelFont = font;
        labelFontScale = fontScale;
        // A new layout object is made on each call; renderAuto measures the label with it.
        labelLayout = new GlyphLayout();
    }

    /**
     * Turning it on also starts a wobble, which is how owners make their buttons wobble as they
     * appear.
     */
    public void setWobbleReact(boolean wobbleReact) {
        this.wobbleReact = wobbleReact;
        if (wobbleReact) {
            wobbleAge = 0;
        }
    }
}
