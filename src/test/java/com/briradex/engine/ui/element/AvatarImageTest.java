/*
 * Checks how the room stage draws avatars: a placeholder while an image loads, a fade-in once it
 * arrives, a VIP's tinted aura with orbiting sparks, and the border on the user's own avatar. A
 * Mockito spy on a real SpriteBatch records each five-float draw with the batch colour at that
 * moment, then runs the real call. Helpers find a user's button bounds in the current room and
 * keep the recorded draws that match a given rectangle.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.briradex.engine.Harness;
import com.briradex.engine.orm.UserCG;
import org.junit.Test;
import org.mockito.stubbing.Answer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

public class AvatarImageTest {

    /**
     * What the room stage drew with batch.draw(art, x, y, w, h), and the batch colour at the time.
     */
    static class Draw {
        Object art;
        Rectangle rect;
        Color color;
    }

    Harness h;
    SpriteBatch batch;
    /**
     * Cleared at every render, so it holds one frame's draws only.
     */
    List<Draw> draws = new ArrayList<Draw>();

    Harness start(boolean clearPrefs) {
        h = Harness.start(clearPrefs);
        batch = spy(new SpriteBatch());
        Answer<Object> record = invocation -> {
            Draw d = new Draw();
            d.art = invocation.getArgument(0);
            d.rect = new Rectangle(invocation.getArgument(1), invocation.getArgument(2), invocation.getArgument(3), invocation.getArgument(4));
            // Copied because libGDX returns the batch's own Color object, which later setColor
            // calls would change.
            d.color = batch.getColor().cpy();
            draws.add(d);
            return invocation.callRealMethod();
        };
        // Only these two overloads are recorded; other draw forms, such as the vertex-array draw
        // used for sprites, still run and can be checked with verify.
        doAnswer(record).when(batch).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        doAnswer(record).when(batch).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        return h;
    }

    void render(float delta) {
        draws.clear();
        h.engine.roomStage.render(batch, delta);
    }

    UserCG user(String name) {
        for (UserCG user : h.engine.roomManager.getCurrentRoom().users) {
            if (user.username.equals(name)) {
                return user;
            }
        }
        throw new AssertionError(name);
    }

    Rectangle rect(UserCG user) {
        // The user's button is the one at the same index as the user in the room's user list.
        return h.engine.roomStage.userButtons.get(h.engine.roomManager.getCurrentRoom().users.indexOf(user)).bounds;
    }

    /**
     * The ring around the avatar, for auras and the own border.
     */
    static Rectangle ring(Rectangle r) {
        // Widens each side by 7.13% of the size; an avatar at x 0 that is 100 wide gives a ring
        // from -7.13 that is 114.26 wide.
        float e = 0.0713f;
        return new Rectangle(r.x - r.width * e, r.y - r.height * e, r.width + r.width * e * 2, r.height + r.height * e * 2);
    }

    List<Draw> at(Rectangle r) {
        List<Draw> found = new ArrayList<Draw>();
        for (Draw d : draws) {
            // A draw matches when the summed differences of all four values stay under 0.01.
            if (Math.abs(d.rect.x - r.x) + Math.abs(d.rect.y - r.y) + Math.abs(d.rect.width - r.width) + Math.abs(d.rect.height - r.height) < 0.01f) {
                found.add(d);
            }
        }
        return found;
    }

    @Test
    public void mysteryAvatarUntilTheImageIsLoadedThenAFadeIn() {
        start(true);
        TextureRegion mystery = h.engine.game.assetProvider.mysteryAvatar;
        Rectangle lena = rect(user("lena"));
        render(0.1f);
        List<Draw> drawn = at(lena);
        // Before any image is loaded, only the placeholder is drawn, at full alpha.
        assertEquals(1, drawn.size());
        assertSame(mystery, drawn.get(0).art);
        assertEquals(1f, drawn.get(0).color.a, 0.001f);

        // One queued image a frame: sam, yuki, omar, ines, then lena.
        h.frames(10);
        // A short step after loading draws the texture over the placeholder, part way through its
        // fade.
        render(0.05f);
        drawn = at(lena);
        assertEquals(2, drawn.size());
        assertSame(mystery, drawn.get(0).art);
        assertTrue(drawn.get(1).art instanceof Texture);
        float alpha = drawn.get(1).color.a;
        assertTrue("alpha " + alpha, alpha > 0.2f && alpha < 0.9f);

        // After a longer step the fade has finished, and the placeholder is no longer drawn.
        render(0.3f);
        drawn = at(lena);
        assertEquals(1, drawn.size());
        assertTrue(drawn.get(0).art instanceof Texture);
        assertEquals(1f, drawn.get(0).color.a, 0.001f);
    }

    @Test
    public void vipAuraWithOrbitingSparksAndTheOwnBorderOnTheRoomStage() {
        start(true);
        h.frames(10);
        render(0.5f);
        TextureRegion effect = h.engine.game.assetProvider.avatarEffect;
        UserCG lena = user("lena");
        // Lena's aura is one effect draw on the ring, tinted ff66cc.
        List<Draw> aura = at(ring(rect(lena)));
        assertEquals(1, aura.size());
        assertSame(effect, aura.get(0).art);
        assertEquals(Color.valueOf("ff66cc"), aura.get(0).color);

        // The signed-in user gets the border in the game's own-border colour at full alpha, and a
        // user with neither aura nor border gets no ring draw.
        List<Draw> border = at(ring(rect(user("sam"))));
        assertEquals(1, border.size());
        assertSame(effect, border.get(0).art);
        Color self = h.engine.game.getSelfBorderColor();
        assertEquals(new Color(self.r, self.g, self.b, 1f), border.get(0).color);
        assertEquals(0, at(ring(rect(user("marco")))).size());

        // Four sparks, drawn as sprites, move around the avatar from frame to frame.
        List<Sprite> sparks = lena.avatar.image.auraSprites;
        assertEquals(4, sparks.size());
        assertNull(user("marco").avatar.image.auraSprites);
        // Sparks come through the vertex-array draw with 20 floats, one sprite's quad of four
        // vertices with five floats each.
        verify(batch, atLeast(4)).draw(eq(h.engine.game.assetProvider.circle.getTexture()), any(float[].class), eq(0), eq(20));
        Rectangle around = ring(rect(lena));
        List<Vector2> before = new ArrayList<Vector2>();
        for (Sprite spark : sparks) {
            Vector2 centre = spark.getBoundingRectangle().getCenter(new Vector2());
            // Each spark's centre lies within the aura ring.
            assertTrue(centre.toString(), around.contains(centre));
            before.add(centre);
        }
        render(0.1f);
        for (int i = 0; i < 4; i++) {
            // After a 0.1 step each spark's centre has moved more than half a unit.
            assertTrue(before.get(i).dst(sparks.get(i).getBoundingRectangle().getCenter(new Vector2())) > 0.5f);
        }
    }

    @Test
    public void aVipsOwnAvatarShowsTheAuraInsteadOfTheBorder() {
        Harness.start();
        // The account is flushed before the second start, so that start signs in as lena.
        Gdx.app.getPreferences(Harness.PREFS).putString("account", "lena").flush();
        start(false);
        render(0.5f);
        List<Draw> ring = at(ring(rect(user("lena"))));
        // Only one ring is drawn, and it carries the aura colour, not the border colour.
        assertEquals(1, ring.size());
        assertEquals(Color.valueOf("ff66cc"), ring.get(0).color);
    }
}
