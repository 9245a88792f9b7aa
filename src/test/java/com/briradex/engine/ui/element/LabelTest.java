/*
 * Checks how a Label fits its text into a fixed box. It drives the label through a headless
 * Harness engine, the real main font and a mocked SpriteBatch, so render runs without real
 * drawing. Each case sets content, calls render or the width-taking setContent, and then reads the
 * label's package-visible layout state: fontScale, contentToRender, renderGlyphs and the fade
 * alpha. The single-line case walks text through three outcomes in turn, the multi-line case
 * checks that the box grows to the wrapped height, and the last case covers repeated, empty and
 * reset content.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.Harness;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

public class LabelTest {

    @Test
    public void singleLineShrinksToTheMinScaleThenCutsThreeCharsAPass() {
        Harness h = Harness.start();
        BitmapFont font = h.engine.game.assetProvider.fontMain;
        SpriteBatch batch = mock(SpriteBatch.class);
        // The third argument is the scale that fitting starts from: short text is left at 2 and
        // longer text only goes down from there.
        Label label = new Label(h.engine, font, 2f);
        label.setMinFontScale(1f);
        label.setSize(200, 60);

        label.setContent("fits");
        // Text that fits keeps the maximum scale 2 and is shown whole.
        label.render(batch, 0.1f, 1f);
        assertEquals(2f, label.fontScale, 0f);
        assertEquals("fits", label.contentToRender);

        String shrinks = "this one is a little too long";
        label.setContent(shrinks);
        label.render(batch, 0.1f, 1f);
        assertTrue("scale " + label.fontScale, label.fontScale > 1f && label.fontScale < 2f);
        assertEquals(shrinks, label.contentToRender);
        // A single glyph run means the shrunk text still lies on one line.
        assertEquals(1, label.renderGlyphs.runs.size);

        String cut = "far too long for one line of two hundred pixels";
        label.setContent(cut);
        label.render(batch, 0.1f, 1f);
        // Text that does not fit even at the minimum scale 1 is held at 1 and cut from its end.
        assertEquals(1f, label.fontScale, 0f);
        String shown = label.contentToRender;
        assertTrue(shown, cut.startsWith(shown) && shown.length() < cut.length());
        // The removed length must be a multiple of three: cutting 6 characters passes, 5 would
        // fail.
        assertEquals(0, (cut.length() - shown.length()) % 3);
        assertEquals(1, label.renderGlyphs.runs.size);
        // Three more characters would not have fitted.
        font.getData().setScale(1f);
        // The layout is rebuilt at scale 1 with the label's padded width, colour and alignment,
        // with wrapping on, so more than one run means three more characters would have wrapped.
        GlyphLayout longer = new GlyphLayout(font, cut.substring(0, shown.length() + 3), label.color, label.paddedBounds.width, label.align, true);
        assertTrue(longer.runs.size > 1);
        // Only contentToRender is shortened; the full text stays in content.
        assertEquals(cut, label.content);

        // Each new text starts again from the max scale.
        label.setContent("fits");
        label.render(batch, 0.1f, 1f);
        assertEquals(2f, label.fontScale, 0f);
    }

    @Test
    public void setContentWithAWidthGrowsTheLabelsHeight() {
        Harness h = Harness.start();
        Label label = new Label(h.engine, h.engine.game.assetProvider.fontMain, 1.5f);
        label.setSingleLine(false);
        label.setMinFontScale(0.5f);

        label.setContent("one line", 300);
        float oneLine = label.getHeight();
        assertEquals(300f, label.getWidth(), 0f);
        assertTrue(oneLine > 0);

        String about = "A longer about text that wraps onto several lines in a box three hundred wide, with "
                + new String(Character.toChars(0x1F600)) + " at its end";
        label.setContent(about, 300);
        // At least three runs shows that the text wrapped inside the 300 width.
        assertTrue(label.renderGlyphs.runs.size >= 3);
        // The box holds the text and its paddings.
        assertEquals(label.getRenderHeight(), label.getPaddedHeight(), 0f);
        assertEquals(label.getRenderHeight() + label.topPadding + label.bottomPadding, label.getHeight(), 0.001f);
        assertTrue(label.getHeight() > 2.5f * oneLine);
        // Wrapping, not shrinking, makes the text fit: the scale stays at its maximum of 1.5 even
        // though the minimum is 0.5.
        assertEquals(1.5f, label.fontScale, 0f);
        assertEquals(about, label.contentToRender);
        // The one emoji at the end of the text gives exactly one draw entry.
        assertEquals(1, label.emojiDrawList.size());
    }

    @Test
    public void sameTextKeepsItsFadeAndAPendingRescaleAndEmptyTextDrawsNothing() {
        Harness h = Harness.start();
        SpriteBatch batch = mock(SpriteBatch.class);
        Label label = new Label(h.engine, h.engine.game.assetProvider.fontMain, 2f);
        label.setSize(400, 60);
        label.setContent("steady");
        for (int i = 0; i < 20; i++) {
            label.setContent("steady");
            label.render(batch, 0.05f, 1f);
        }
        // Setting the same text every frame does not restart the fade: after 20 frames of 0.05 it
        // has reached 1.
        assertEquals(1f, label.contentSetAlphaFadein, 0f);

        // A new size set before the same text is rescaled on the next render.
        label.setSize(40, 60);
        label.setContent("steady");
        label.render(batch, 0.05f, 1f);
        assertTrue("scale " + label.fontScale, label.fontScale < 2f);

        label.setContent("");
        label.render(batch, 0.05f, 1f);
        // Empty text lays out no glyph runs.
        assertEquals(0, label.renderGlyphs.runs.size);
        label.setContent("back");
        label.render(batch, 0.05f, 1f);
        label.reset();
        label.render(batch, 0.05f, 1f);
        // After reset, the next render also lays out no glyph runs.
        assertEquals(0, label.renderGlyphs.runs.size);
    }
}
