/*
 * Maps short text codes to emoji images and overlays animated emoji sprites on text drawn with a
 * bitmap font. submitAsset and registerEmojiExtraAcceptor fill a code-to-Emoji map and a set of
 * every char used in a code; init creates both, so it must run first. findEmojis walks a
 * GlyphLayout run by run and treats glyphs whose ids fall in two numeric ranges as emoji. It joins
 * surrogate pairs into one lookup key and computes a box for each emoji in the coordinates of the
 * given bounds. Results go into a caller-owned list of EmojiDraw entries that is reused across
 * calls, and each entry's render plays its animation using the engine's random generator.
 */
package com.briradex.engine.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiPainter {


    EngineController engine;
    /**
     * Code string, one char or a surrogate pair, to its Emoji; several codes may share one Emoji
     * through registerEmojiExtraAcceptor.
     */
    Map<String, Emoji> emojiMaster;
    /**
     * Records every char that appears in any registered code; only the keys matter, the values are
     * always true.
     */
    Map<Character, Boolean> emojiCharMaster;
    List<Emoji> emojiBaseList;
    public Emoji defaultEmoji;

    public EmojiPainter(EngineController engine) {
        this.engine = engine;
    }

    public void init() {

        emojiMaster = new HashMap<>();
        emojiCharMaster = new HashMap<>();
        emojiBaseList = new ArrayList<>();

    }

    public void dispose() {

    }

    /**
     * A code already present returns its existing Emoji and ignores the new region. Otherwise a
     * new Emoji is stored under the code, its chars are recorded for hasCharMappedToEmoji, and it
     * joins the base list.
     */
    public Emoji submitAsset(TextureRegion region, String code) {
        SmartLog.log("EmojiPainter submitAsset: " + code);

        for (char val : code.toCharArray()) {
            SmartLog.log("EmojiPainter submitAsset vals: " + (int) val);
        }


        Emoji emoji;

        if (emojiMaster.containsKey(code)) {
            SmartLog.log("EmojiPainter submitAsset ALREADY MAPPED! " + code);

            emoji = emojiMaster.get(code);
        } else {

            emoji = new Emoji(region);
            emoji.code = code;

            emojiMaster.put(code, emoji);

            for (char let : code.toCharArray()) {
                if (!emojiCharMaster.containsKey(let)) {
                    emojiCharMaster.put(let, true);
                }
            }

            if (!emojiBaseList.contains(emoji)) {
                emojiBaseList.add(emoji);
            }


        }


        return emoji;
    }

    /**
     * Adds customCode as an alias for retEmote; if customCode is already mapped the earlier
     * mapping stays, so the returned Emoji may not be retEmote.
     */
    public Emoji registerEmojiExtraAcceptor(Emoji retEmote, String customCode) {

        if (emojiMaster.containsKey(customCode)) {
            SmartLog.log("EmojiPainter registerEmojiExtraAcceptor ALREADY MAPPED! " + customCode);
        } else {

            emojiMaster.put(customCode, retEmote);

            for (char let : customCode.toCharArray()) {
                if (!emojiCharMaster.containsKey(let)) {
                    emojiCharMaster.put(let, true);
                }
            }

        }

        return emojiMaster.get(customCode);
    }


    /**
     * Works per char, so it is true for either half of a surrogate-pair code on its own.
     */
    public boolean hasCharMappedToEmoji(char let) {
        return emojiCharMaster.containsKey(let);
    }

    /**
     * Unknown codes fall back to defaultEmoji, which is null unless assigned from outside.
     */
    public Emoji getEmoji(String code) {

        if (!emojiMaster.containsKey(code)) {
            SmartLog.log("EmojiPainter getEmoji NOT FOUND! " + code);

            return defaultEmoji;
        } else {
            return emojiMaster.get(code);
        }

    }

    public Emoji getEmojiNoDefault(String code) {

        if (!emojiMaster.containsKey(code)) {
            return null;
        } else {
            return emojiMaster.get(code);
        }

    }

    /**
     * Returns the live list, which holds each Emoji created by submitAsset once and no aliases.
     */
    public List<Emoji> getEmojiList() {
        return emojiBaseList;
    }

    /**
     * The n-th emoji glyph found gets the n-th entry of the caller's list, which keeps its Emoji
     * and only has its bounds moved. Entries are created only when the list is too short, and
     * trailing ones are removed at the end. Each run is counted as one line of text.
     */
    public void findEmojis(GlyphLayout layout, Rectangle bounds, BitmapFont font, String text, List<EmojiDraw> emoticons, boolean fitToScale, boolean centered, boolean rightAligned) {


        int glyphCount;
        boolean skipNextGlyph;

        int glyphInQuestion;
        boolean emoticonRef;

        float lineHeight;

        int lineNum;

        glyphInQuestion = 0;
        lineNum = 0;

        for (GlyphLayout.GlyphRun run : layout.runs) {

            lineHeight = font.getLineHeight();

            // x is the pen position in unscaled font units, accumulated from xadvance and scaled
            // only when a position is computed.
            float x = 0f;
            glyphCount = 0;
            skipNextGlyph = false;

            for (BitmapFont.Glyph glyph : run.glyphs) {

                // second half of a surrogate pair, already handled together with the previous glyph
                if (skipNextGlyph) {
                    x += glyph.xadvance;
                    // glyphCount must stay equal to the glyph's index in the run, since the
                    // look-ahead below uses it to fetch the next glyph.
                    glyphCount++;
                    skipNextGlyph = false;
                    continue;
                }

                emoticonRef = false;

                // surrogate range OR in a symbols zone
                if (((glyph.id > 55000) && (glyph.id < 59000)) || ((glyph.id > 9500) && (glyph.id < 10000))) {
                    // Both ranges are exclusive; the first contains all UTF-16 surrogate values,
                    // 55296 to 57343.
                    emoticonRef = true;
                }


                if (emoticonRef) {

                    try {

                        // The emoji box is 80% of the glyph's scaled advance, e.g. xadvance 40 at
                        // scale 0.5 gives 16.
                        float eSize = glyph.xadvance * font.getScaleX() * 0.8f;

                        float eX;

                        // Each alignment finds the line's start, then adds the scaled pen position
                        // plus 10% of the box, so the 80% box sits centered in the glyph's
                        // advance.
                        if (centered) {
                            eX = bounds.x + (bounds.width * .5f) - (run.width * .5f) + (font.getScaleX() * x) + eSize * 0.1f;
                        } else if (rightAligned) {
                            eX = bounds.x + bounds.width - run.width + (font.getScaleX() * x) + eSize * 0.1f;
                        } else {
                            eX = bounds.x + (font.getScaleX() * x) + eSize * 0.1f;
                        }

                        float eY = bounds.y + bounds.height - lineHeight * (lineNum + 1) + lineHeight * 0.65f - eSize * .5f;


                        String frameRef = glyph.toString();

                        // look ahead to see if this glyph and the next form a surrogate pair
                        if (glyphCount < run.glyphs.size - 1) {

                            BitmapFont.Glyph nextG = run.glyphs.get(glyphCount + 1);

                            // When the two form a pair, both halves make one lookup key and the
                            // next glyph is skipped so it is not placed as a second emoji.
                            if (Character.isSurrogatePair((char) glyph.id, (char) nextG.id)) {
                                frameRef += nextG.toString();
                                skipNextGlyph = true;
                            }
                        }

                        // A reused entry keeps its animation state and its Emoji even if the text
                        // at this position changed.
                        if (emoticons.size() > glyphInQuestion) {
                            try {
                                EmojiDraw which = emoticons.get(glyphInQuestion);
                                which.updateBounds(eX, eY, eSize, eSize);
                                glyphInQuestion++;
                            } catch (Exception e) {
                                SmartLog.logError("", e);
                            }

                        } else {

                            // Unknown keys get defaultEmoji; if the EmojiDraw cannot be built, the
                            // outer catch logs it and the index does not advance.
                            Emoji retEmote = getEmoji(frameRef);

                            EmojiDraw artist = new EmojiDraw(retEmote);

                            artist.updateBounds(eX, eY, eSize, eSize);

                            emoticons.add(artist);


                            glyphInQuestion++;
                        }


                    } catch (Exception e) {
                        SmartLog.logError("emoticon label error ", e);
                    }


                }

                x += glyph.xadvance;
                glyphCount++;

            }

            ++lineNum;
        }

        // Drops entries left over from a text with more emoji.
        while (emoticons.size() > glyphInQuestion) {

            emoticons.remove(glyphInQuestion);
            SmartLog.log("REMOVING EMOJI " + glyphInQuestion);
        }


    }

    /**
     * Looks up each char alone, so only one-character codes are counted and surrogate-pair codes
     * never match; the count is only logged.
     */
    public void filterOutExtraEmojis(String text) {

        int emojiFoundCount = 0;

        for (char word : text.toCharArray()) {

            if (getEmojiNoDefault(word + "") != null) {
                emojiFoundCount++;
            }

        }

        SmartLog.log("EmojiPainter filterOutExtraExmojis emojiFoundCount: " + emojiFoundCount);
    }

    public class Emoji {

        TextureRegion region;
        String code;
        int charVal1;
        int charVal2;
        boolean isSurrogate;

        public Emoji(TextureRegion region) {
            this.region = region;
        }

        public TextureRegion getRegion() {
            return region;
        }

        public String getCode() {
            return code;
        }
    }


    /**
     * One animated emoji on screen. It does a quick grow-in and a fading wobble just after
     * creation, then repeated random wiggles that squash and tilt the sprite, each followed by a
     * random pause.
     */
    public class EmojiDraw {

        Emoji emoji;

        Sprite sprite;

        Rectangle bounds;

        float rotation;

        float age;
        float ageAlpha;

        float wobbleIntensity;
        float wobbleRandomizer;

        float wiggleAlpha;
        float wiggleAge;
        float wiggleRandomTime;
        float wigglePeakingAlpha;
        boolean wiggling;
        boolean thisWiggleCubic;
        float thisWiggleDegrees;
        float wiggleGraphX;
        float wiggleGraphY;
        float thisWiggleAmplitude;
        boolean rotDirectionRandomizer;
        boolean yDirectionRandomizer;
        boolean widthCompressionRandomizer;

        public EmojiDraw(Emoji emoji) {

            bounds = new Rectangle(0f, 0f, 1f, 1f);

            this.emoji = emoji;

            sprite = new Sprite(emoji.getRegion());

            wobbleIntensity = 1f;
            // Random phase of about 0 to 2π radians, so emojis created together do not wobble in
            // step.
            wobbleRandomizer = (engine.generator.nextFloat() * 6.28f);

            resetWiggle();

            // Overrides the zero set by resetWiggle so the first wiggle starts after between 1 and
            // wiggleRandomTime + 1 seconds, staggering emojis created together.
            wiggleAge = (engine.generator.nextFloat() * wiggleRandomTime) - 1f;

        }

        public void updateBounds(float x, float y, float w, float h) {

            bounds.set(x, y, w, h);

            sprite.setBounds(x, y, w, h);

        }

        /**
         * Moves bounds only; the sprite follows at the next render, which rebuilds its size and
         * position from bounds.
         */
        public void updatePos(float x, float y) {
            bounds.setX(x);
            bounds.setY(y);
        }

        public void render(SpriteBatch batch, float delta, float alpha) {

            age += delta;
            // Grow-in: scale and alpha reach full after about 0.22 s (1 / 4.5).
            float modAge = age * 4.5f;

            if (modAge > 1) {
                modAge = 1;
            }

            // Starting at 1 and losing 0.9 per second, the wobble ends after about 1.1 s; squaring
            // the intensity makes its swing of up to 15 degrees fade faster near the end.
            wobbleIntensity -= 0.9f * delta;

            if (wobbleIntensity < 0) {
                wobbleIntensity = 0;
                rotation = 0f;

            } else {
                rotation = ((float) Math.cos((age + wobbleRandomizer) * 9f) * 15f) * wobbleIntensity * wobbleIntensity;
            }


            wiggleAge += delta;

            if (wiggleAge > wiggleRandomTime) {

                wiggling = true;
                // At 0.5 per second a wiggle lasts 2 s, until wiggleAlpha passes 1 and resetWiggle
                // runs.
                wiggleAlpha += delta * 0.5f; // lower to slow it down

                // Triangle envelope rising from 0 to 1 at wiggleAlpha 0.5 and back to 0, then
                // squared or cubed to soften both ends.
                wigglePeakingAlpha = wiggleAlpha * 2f;
                if (wiggleAlpha > .5f) {
                    wigglePeakingAlpha = (1f - wiggleAlpha) * 2f;
                }

                if (thisWiggleCubic) {
                    wigglePeakingAlpha = wigglePeakingAlpha * wigglePeakingAlpha * wigglePeakingAlpha;
                } else {
                    wigglePeakingAlpha = wigglePeakingAlpha * wigglePeakingAlpha;
                }


                // 12.566371 is 4π, so the cosine runs two full cycles over one wiggle.
                wiggleGraphX = 12.566371f * wiggleAlpha;

                wiggleGraphY = ((float) Math.cos(wiggleGraphX) * wigglePeakingAlpha) * thisWiggleAmplitude;

                // Replaces the wobble rotation while wiggling. For example, wiggleAlpha 0.25 gives
                // envelope 0.5, squared 0.25, and cos(π) is -1; with amplitude 0.05 the offset is
                // -0.0125, and with 80 degrees the rotation is -1.
                rotation = wiggleGraphY * thisWiggleDegrees;

                if (rotDirectionRandomizer) {
                    rotation *= -1f;
                }

                if (wiggleAlpha > 1f) {
                    resetWiggle();
                }
            }

            try {
                batch.setColor(1f, 1f, 1f, alpha);

                if (emoji == null) {

                    SmartLog.log("emoji null!");

                    SmartLog.logStackTrace("emoji draw render");
                } else {

                    if (emoji.getRegion() == null) {
                        SmartLog.log("emoji null!");
                        SmartLog.logStackTrace("emoji draw render");
                    } else {


                        if (wiggling) {


                            // compress width while extending height
                            if (widthCompressionRandomizer) {

                                // The offset scales width and height in opposite directions, e.g.
                                // offset 0.05 on a 16-unit box gives 15.2 by 16.8.
                                sprite.setSize(bounds.width - (wiggleGraphY * bounds.width), bounds.height + (wiggleGraphY * bounds.height));
                                // extend width while contracting height
                            } else {
                                sprite.setSize(bounds.width + (wiggleGraphY * bounds.width), bounds.height - (wiggleGraphY * bounds.height));
                            }

                            // shift up or down with the wiggle
                            if (yDirectionRandomizer) {

                                // The x shift is half the width change, and the y shift follows
                                // the height change up or down.
                                sprite.setPosition(bounds.x + (wiggleGraphY * bounds.width * 0.5f), bounds.y + (wiggleGraphY * bounds.height));
                            } else {
                                sprite.setPosition(bounds.x + (wiggleGraphY * bounds.width * 0.5f), bounds.y - (wiggleGraphY * bounds.height));
                            }


                        } else {

                            // Between wiggles the sprite uses the grow-in scale, anchored at its
                            // lower-left corner.
                            sprite.setSize(bounds.width * modAge, bounds.height * modAge);
                            sprite.setPosition(bounds.x, bounds.y);
                        }

                        // Origin and rotation are set after drawing, so each frame is drawn with
                        // the previous frame's values.
                        sprite.draw(batch, modAge * alpha);
                        sprite.setOrigin(sprite.getWidth() * .5f, sprite.getHeight() * .5f);
                        sprite.setRotation(rotation);

                    }


                }


            } catch (Exception e) {
                SmartLog.logError("EmojiDraw render error", e);
            }


        }

        /**
         * Clears the current wiggle and draws the next one: a pause of 2 to 17 seconds and a tilt
         * from 0 up to 156 degrees, skewed toward small values by the product of two random
         * numbers. It also picks an amplitude of 0.04 to 0.10 and random choices of envelope shape
         * and directions.
         */
        private void resetWiggle() {
            wiggleAge = 0;
            wiggleAlpha = 0;
            rotation = 0;
            wiggling = false;
            wiggleRandomTime = (engine.generator.nextFloat() * 15f) + 2f;


            thisWiggleDegrees = (engine.generator.nextFloat() * 78f) * engine.generator.nextFloat() * 2f;
            thisWiggleAmplitude = 0.04f + (engine.generator.nextFloat() * .06f);
            thisWiggleCubic = engine.generator.nextBoolean();

            rotDirectionRandomizer = engine.generator.nextBoolean();
            yDirectionRandomizer = engine.generator.nextBoolean();
            widthCompressionRandomizer = engine.generator.nextBoolean();

        }

        public Emoji getEmoji() {
            return emoji;
        }

        /**
         * Like updatePos, shifts bounds only; the sprite catches up at the next render.
         */
        public void translate(float dx, float dy) {

            bounds.x = bounds.x + dx;
            bounds.y = bounds.y + dy;

        }
    }

}
