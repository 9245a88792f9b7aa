/*
 * Checks the emoji registry and the layout pass that places emoji images over text. The first test
 * covers lookup by code and that neither a repeated submission nor an alias overwrites an existing
 * mapping. It also covers the per-char index used to spot emoji characters and the default for
 * unknown codes. The second test lays out text in the scaled main font, then has findEmojis fill a
 * reusable list with one draw per emoji. It checks their position and size, and that the draws are
 * reused after a relayout and a shorter text.
 */
package com.briradex.engine.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.Harness;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

public class EmojiPainterTest {

    /**
     * Two neighbouring code points, each stored as a two-char surrogate pair.
     */
    static final String GRIN = new String(Character.toChars(0x1F600));
    static final String BEAM = new String(Character.toChars(0x1F601));

    @Test
    public void codesMapToEmojiAndAliasesNeverReplaceAMapping() {
        EmojiPainter painter = Harness.start().engine.emojiPainter;
        EmojiPainter.Emoji grin = painter.getEmoji(GRIN);
        EmojiPainter.Emoji beam = painter.getEmoji(BEAM);
        assertEquals(GRIN, grin.getCode());
        assertEquals(60, painter.getEmojiList().size());
        assertSame(grin, painter.getEmojiList().get(0));

        // Submitted again: the first region stays.
        TextureRegion region = grin.getRegion();
        // Submitting a known code returns the existing Emoji and keeps its first region, while a
        // new code such as "(y)" is appended at index 60.
        assertSame(grin, painter.submitAsset(new TextureRegion(region), GRIN));
        assertSame(region, painter.getEmoji(GRIN).getRegion());
        assertEquals(60, painter.getEmojiList().size());
        EmojiPainter.Emoji star = painter.submitAsset(new TextureRegion(region), "(y)");
        assertSame(star, painter.getEmojiList().get(60));

        assertFalse(painter.hasCharMappedToEmoji(':'));
        // Registering an alias returns the emoji now mapped to it and adds the alias's chars to
        // the char index; the list grows by one entry.
        assertSame(grin, painter.registerEmojiExtraAcceptor(grin, ":)"));
        assertSame(grin, painter.getEmoji(":)"));
        assertTrue(painter.hasCharMappedToEmoji(':') && painter.hasCharMappedToEmoji(')'));
        assertEquals(61, painter.getEmojiList().size());
        // An alias that is taken keeps its mapping.
        assertSame(grin, painter.registerEmojiExtraAcceptor(beam, ":)"));
        assertSame(beam, painter.registerEmojiExtraAcceptor(grin, BEAM));
        assertSame(beam, painter.getEmoji(BEAM));

        // Both halves of an emoji's surrogate pair are in the char index.
        assertTrue(painter.hasCharMappedToEmoji(GRIN.charAt(0)) && painter.hasCharMappedToEmoji(GRIN.charAt(1)));
        assertFalse(painter.hasCharMappedToEmoji('a'));
        // The no-default lookup returns null for an unknown code, while getEmoji falls back to
        // defaultEmoji.
        assertNull(painter.getEmojiNoDefault(":("));
        painter.defaultEmoji = star;
        assertSame(star, painter.getEmoji(":("));
    }

    @Test
    public void findEmojisPutsOneDrawOverEachEmojiGlyph() {
        Harness h = Harness.start();
        EmojiPainter painter = h.engine.emojiPainter;
        BitmapFont font = h.engine.game.assetProvider.fontMain;
        font.getData().setScale(1.5f);
        String text = "hi " + GRIN + " and " + BEAM;
        GlyphLayout layout = new GlyphLayout(font, text);
        Rectangle bounds = new Rectangle(10, 100, 400, 60);
        List<EmojiPainter.EmojiDraw> draws = new ArrayList<EmojiPainter.EmojiDraw>();
        painter.findEmojis(layout, bounds, font, text, draws, false, false, false);

        assertEquals(2, draws.size());
        assertSame(painter.getEmoji(GRIN), draws.get(0).getEmoji());
        assertSame(painter.getEmoji(BEAM), draws.get(1).getEmoji());
        // A draw's side is 0.8 of the scaled line height, so a line height of 30 gives 24.
        float size = font.getData().lineHeight * 0.8f;
        GlyphLayout.GlyphRun run = layout.runs.first();
        // Each draw sits over its emoji's high surrogate glyph, in order.
        float x = run.x;
        int found = 0;
        for (int i = 0; i < run.glyphs.size; i++) {
            x += run.xAdvances.get(i);
            if (run.glyphs.get(i).id == GRIN.charAt(0)) {
                assertEquals(bounds.x + x + size * 0.1f, draws.get(found++).bounds.x, 1.5f);
            }
        }
        assertEquals(2, found);
        assertEquals(size, draws.get(0).bounds.width, 0.01f);
        assertEquals(draws.get(0).bounds.y, draws.get(1).bounds.y, 0.01f);
        // Centred in the first line, at the top of the bounds.
        float centre = draws.get(0).bounds.y + size * 0.5f;
        float top = bounds.y + bounds.height;
        // The message shows both values if the centre falls outside the first line.
        assertTrue(centre + " in " + top, centre < top && centre > top - font.getLineHeight());

        // Wrapped onto two lines: the same draws move, the second a line lower.
        EmojiPainter.EmojiDraw first = draws.get(0);
        // The wrap width is six scaled 'h' advances, narrow enough to break the text into two
        // runs.
        layout.setText(font, text, Color.WHITE, font.getData().getGlyph('h').xadvance * 1.5f * 6, Align.left, true);
        assertEquals(2, layout.runs.size);
        painter.findEmojis(layout, bounds, font, text, draws, false, false, false);
        // The draw objects are updated in place, not replaced.
        assertSame(first, draws.get(0));
        assertEquals(font.getLineHeight(), draws.get(0).bounds.y - draws.get(1).bounds.y, 0.01f);

        // Fewer emoji: the surplus draws go.
        text = "only " + BEAM;
        layout.setText(font, text);
        painter.findEmojis(layout, bounds, font, text, draws, false, false, false);
        // With one emoji left, the surplus draw is removed and the first object is kept.
        assertEquals(1, draws.size());
        assertSame(first, draws.get(0));

        // Smaller than its image, a draw still wobbles about its own centre.
        first.render(mock(SpriteBatch.class), 0.1f, 1f);
        assertEquals(first.sprite.getWidth() * .5f, first.sprite.getOriginX(), 0.001f);
        assertEquals(first.sprite.getHeight() * .5f, first.sprite.getOriginY(), 0.001f);
    }
}
