package com.briradex.engine.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.EmojiPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field with the cursor always at the end: takes typed keys, backspace, paste and emoji while
 * it has focus, wraps its text with emoji drawn as images, and can grow upward with the text. An
 * optional InputMenu adds submit, emoji and trash buttons above it.
 */
public class InputField {

    EngineController engine;
    Rectangle bounds = new Rectangle();
    boolean hasFocus;
    boolean isPasswordField;
    String content = "";

    /**
     * No limit until setMaxChars, so the cut in setContent never happens before then.
     */
    int maxChars = Integer.MAX_VALUE;
    String placeholderContent = "";
    Color normalFontColor = new Color(Color.WHITE);
    Color placeholderFontColor = new Color(1f, 1f, 1f, 0.4f);
    float fontScale = 1f;
    float topPadding, padding;
    TextureRegion backgroundRegion;
    boolean useShapeBackground;
    // 0 while the field keeps the height given to set()
    float maxHeight;
    /**
     * The height given to set(); an expanding field never shrinks below it.
     */
    float baseHeight;
    boolean takesEmojis = true;

    InputMenu inputMenu;
    InputCallback callback;
    /**
     * Set only when no callback is registered, and held until wasSubmitFired reads it.
     */
    boolean submitFired;

    boolean pasteMenuOpen;
    Rectangle pasteBounds = new Rectangle();

    GlyphLayout layout = new GlyphLayout();
    /**
     * Set by every change of text, font scale, colour or padding; the layout is rebuilt on the
     * next render only.
     */
    boolean layoutDirty = true;
    List<EmojiPainter.EmojiDraw> emojiDraws = new ArrayList<EmojiPainter.EmojiDraw>();
    Rectangle textBounds = new Rectangle();
    /**
     * Drives the blink; reset on focus and on every edit so the cursor shows at once while typing.
     */
    float cursorAge;

    public InputField(EngineController engine) {
        this.engine = engine;
        // Padding scales with the short side: 10.8 pixels at mindim 540.
        padding = engine.mindim * 0.02f;
        topPadding = padding;
        // The paste button is 108 by 43.2 pixels at mindim 540.
        pasteBounds.setSize(engine.mindim * 0.2f, engine.mindim * 0.08f);
    }

    void closePasteMenu() {
        pasteMenuOpen = false;
    }

    public String getContent() {
        return content;
    }

    public float getHeight() {
        return bounds.height;
    }

    int getMaxChars() {
        return maxChars;
    }

    public float getY() {
        return bounds.y;
    }

    public void giveFocus() {
        hasFocus = true;
        // Keys typed while no field had focus pile up in the processor; drop them so they don't
        // land in this field on its first frame.
        engine.inputProcessor.getBuffer();
        engine.inputProcessor.getBackspace();
        engine.inputProcessor.getDeletion();
        cursorAge = 0;
        engine.inputManager.setInputFocus(this);
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    /**
     * The phone keyboard holds the whole text, so its text replaces the content.
     */
    void onFocusTextChanged(String text, int start, int before, int count) {
        // start, before and count are not used.
        setContent(text);
    }

    void onMenuSubmitPressed() {
        submit();
    }

    public void registerCallback(InputCallback callback) {
        this.callback = callback;
    }

    public void removeFocus(boolean keepKeyboard) {
        hasFocus = false;
        // The keyboard is hidden unless the caller keeps it up for another field.
        engine.inputManager.removeInputFocus(this);
        if (!keepKeyboard) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
    }

    /**
     * Expects the batch begun. Draws the background, the text (or the placeholder) clipped to the
     * field, the blinking cursor, the paste button and, while focused, the menu.
     */
    public void render(SpriteBatch batch, BitmapFont font, float delta) {
        // The font is shared, so the scale is set before the layout measures with it.
        font.getData().setScale(fontScale);
        boolean empty = content.isEmpty();
        if (layoutDirty) {
            layoutText(font, empty);
        }

        // The caller may leave the batch tinted (the profile's dimming overlay).
        batch.setColor(1f, 1f, 1f, 1f);
        if (useShapeBackground) {
            batch.setColor(0.08f, 0.08f, 0.08f, 0.9f);
            batch.draw(engine.game.assetProvider.pane, bounds.x, bounds.y, bounds.width, bounds.height);
        } else if (backgroundRegion != null) {
            batch.draw(backgroundRegion, bounds.x, bounds.y, bounds.width, bounds.height);
        }
        batch.setColor(1f, 1f, 1f, 1f);

        // Text taller than the field is moved up so its end, where the cursor is, stays in view.
        float textTop = Math.max(bounds.y + bounds.height - topPadding, bounds.y + padding + layout.height);
        textBounds.set(bounds.x + padding, textTop - layout.height, bounds.width - 2 * padding, layout.height);
        engine.emojiPainter.findEmojis(layout, textBounds, font, empty ? placeholderContent : content, emojiDraws, false, false, false);

        // The scissor acts when the batch flushes, so sprites drawn before it are flushed
        // unclipped.
        batch.flush();
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // HdpiUtils turns logical pixels into backbuffer pixels on HiDPI screens.
        HdpiUtils.glScissor((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
        font.draw(batch, layout, textBounds.x, textTop);
        for (EmojiPainter.EmojiDraw emojiDraw : emojiDraws) {
            emojiDraw.render(batch, delta, 1f);
        }

        cursorAge += delta;
        // Shown in the first half of each second: at age 1.3 it shows, at 1.7 it does not.
        if (hasFocus && cursorAge % 1f < 0.5f) {
            float cursorX = textBounds.x;
            float lineTop = textTop;
            // An empty field puts the cursor at the start of the top line; otherwise it sits after
            // the last glyph run, whose y is relative to the text top.
            if (!empty && layout.runs.size > 0) {
                GlyphLayout.GlyphRun lastRun = layout.runs.peek();
                cursorX += lastRun.x + lastRun.width;
                lineTop += lastRun.y;
            }
            batch.setColor(normalFontColor);
            // A thin bar, 0.005 of mindim wide (2.7 pixels at 540) and 0.9 of a line high.
            batch.draw(engine.game.assetProvider.pane, cursorX + engine.mindim * 0.003f, lineTop - font.getLineHeight() * 0.85f,
                    engine.mindim * 0.005f, font.getLineHeight() * 0.9f);
        }
        // Flushed while the scissor is still on, so the text, emoji and cursor are clipped to the
        // field.
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        batch.setColor(1f, 1f, 1f, 1f);

        // Drawn after the scissor is off, since the button lies above the field.
        if (hasFocus && pasteMenuOpen) {
            // Right of the menu's trash button, which sits on the field's top-left corner.
            pasteBounds.setPosition(bounds.x + engine.mindim * 0.13f, bounds.y + bounds.height + engine.mindim * 0.01f);
            batch.setColor(0.08f, 0.08f, 0.08f, 0.9f);
            batch.draw(engine.game.assetProvider.pane, pasteBounds.x, pasteBounds.y, pasteBounds.width, pasteBounds.height);
            batch.setColor(1f, 1f, 1f, 1f);
            font.setColor(1f, 1f, 1f, 1f);
            font.draw(batch, "Paste", pasteBounds.x, pasteBounds.y + (pasteBounds.height + font.getCapHeight()) * 0.5f,
                    pasteBounds.width, Align.center, false);
        }

        if (inputMenu != null && hasFocus) {
            inputMenu.render(batch, delta);
        }
    }

    /**
     * Lays the text out for the font's current scale and, when expandable, fits the height to it.
     */
    private void layoutText(BitmapFont font, boolean empty) {
        layout.setText(font, empty ? placeholderContent : content, empty ? placeholderFontColor : normalFontColor,
                bounds.width - 2 * padding, Align.left, true);
        layoutDirty = false;
        if (maxHeight > 0) {
            // Example with base 50, max 120 and both paddings 10: text 30 high gives 50, 80 gives
            // 100, 200 gives 120; bounds.y stays, so the field grows upward.
            float height = Math.min(Math.max(baseHeight, topPadding + layout.height + padding), Math.max(baseHeight, maxHeight));
            if (height != bounds.height) {
                bounds.height = height;
                if (inputMenu != null) {
                    inputMenu.updatePos(bounds.x, bounds.y);
                    // The emoji grid was placed above the old top; place it above the new one.
                    if (inputMenu.emojiMenuOpen) {
                        inputMenu.openEmojiMenu(false);
                    }
                }
            }
        }
    }

    public void set(float x, float y, float width, float height) {
        // Resets baseHeight; an expanding field refits its height at the next layout.
        bounds.set(x, y, width, height);
        baseHeight = height;
        layoutDirty = true;
        if (inputMenu != null) {
            inputMenu.updateBounds(x, y, width, height);
        }
    }

    public void setBackgroundTextureRegion(TextureRegion region) {
        this.backgroundRegion = region;
    }

    /**
     * Cuts the text to the maximum length, keeping an emoji's surrogate pair whole, and leaves
     * emoji out unless the field takes them.
     */
    public void setContent(String content) {
        // A user's about text is null until the server has sent one.
        if (content == null) {
            content = "";
        }
        if (!takesEmojis) {
            // Drops every code point above U+FFFF, which covers most emoji; emoji inside the basic
            // plane stay.
            content = content.replaceAll("[^\\x{0}-\\x{FFFF}]", "");
        }
        // maxChars counts UTF-16 chars: with 3 and "ab" plus one emoji (4 chars), char 2 is a high
        // surrogate, so only "ab" is kept.
        if (content.length() > maxChars) {
            int end = maxChars;
            if (Character.isHighSurrogate(content.charAt(end - 1))) {
                end--;
            }
            content = content.substring(0, end);
        }
        // The emoji images are kept while text is only added or removed at the end, so typing
        // does not restart their pop-in; any other change finds them afresh.
        if (!content.startsWith(this.content) && !this.content.startsWith(content)) {
            emojiDraws.clear();
        }
        this.content = content;
        layoutDirty = true;
        cursorAge = 0;
    }

    public void setExpandable(float maxHeight) {
        this.maxHeight = maxHeight;
        layoutDirty = true;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
        layoutDirty = true;
    }

    public void setHasMenu(boolean hasMenu) {
        if (hasMenu) {
            // A new menu each call, replacing any earlier one, placed at the current bounds.
            inputMenu = new InputMenu(engine, this);
            inputMenu.updateBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        } else {
            inputMenu = null;
        }
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
        // The text already in the field is cut to the new limit at once.
        setContent(content);
    }

    public void setNormalFontColor(Color color) {
        normalFontColor.set(color);
        layoutDirty = true;
    }

    public void setPlaceholderContent(String placeholder) {
        this.placeholderContent = placeholder;
        layoutDirty = true;
    }

    public void setPlaceholderFontColor(Color color) {
        placeholderFontColor.set(color);
        layoutDirty = true;
    }

    public void setTakesEmojis(boolean takesEmojis) {
        this.takesEmojis = takesEmojis;
        // The emoji rule is applied to the text already in the field.
        setContent(content);
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
        layoutDirty = true;
    }

    public void setUseShapeBackground(boolean useShapeBackground) {
        this.useShapeBackground = useShapeBackground;
    }

    public void setY(float y) {
        // Callers set the y every frame; the menu is only moved when it changes.
        if (y != bounds.y) {
            // Only y moves here; a change of width or height needs set().
            bounds.y = y;
            if (inputMenu != null) {
                inputMenu.updatePos(bounds.x, y);
            }
        }
    }

    /**
     * Fires the callback when one is registered, otherwise leaves the flag for wasSubmitFired; never
     * both, so one submit is not handled twice.
     */
    void submit() {
        if (callback != null) {
            callback.onSubmit();
        } else {
            submitFired = true;
        }
    }

    /**
     * Takes this frame's keys, taps on the field and the paste button, and the menu's buttons.
     * Returns true when any of them was used.
     */
    public boolean updateInput(float delta, boolean unused) {
        if (!hasFocus) {
            return false;
        }
        // The menu reads input first; a tap on one of its buttons falls outside the field, so it
        // also closes the paste button.
        boolean used = inputMenu != null && inputMenu.updateInput(delta);

        if (Gdx.input.justTouched()) {
            float x = Gdx.input.getX();
            // Touch y counts from the top; flipped to match the y-up bounds.
            float y = engine.height - Gdx.input.getY();
            if (pasteMenuOpen && pasteBounds.contains(x, y)) {
                // The clipboard comes back through InputManager.onPasteContentGrabbed.
                engine.inputProcessor.paste();
                closePasteMenu();
                used = true;
            } else if (bounds.contains(x, y)) {
                pasteMenuOpen = true;
                used = true;
            } else {
                closePasteMenu();
            }
        }

        String typed = engine.inputProcessor.getBuffer();
        if (typed.length() > 0) {
            // Typed text goes through setContent, so it is cut to maxChars and stripped of emoji
            // like any other.
            setContent(content + typed);
            used = true;
        }
        if (engine.inputProcessor.getBackspace()) {
            if (content.length() > 0) {
                // One code point is removed, so an emoji's surrogate pair goes with one press.
                setContent(content.substring(0, content.offsetByCodePoints(content.length(), -1)));
            }
            // Counted as used even on an empty field, so the press goes no further.
            used = true;
        }
        // The cursor is always at the end, so a forward delete has nothing to remove; it is read
        // only so it does not stay buffered.
        if (engine.inputProcessor.getDeletion()) {
            used = true;
        }
        return used;
    }

    /**
     * Read and reset.
     */
    public boolean wasSubmitFired() {
        // Reading clears the flag, so each submit is seen once.
        boolean fired = submitFired;
        submitFired = false;
        return fired;
    }
}
