package com.briradex.engine.input;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;

// SKELETON: to be filled in.
public class InputField {

    EngineController engine;
    Rectangle bounds = new Rectangle();
    boolean hasFocus;
    boolean isPasswordField;
    String content = "";

    public InputField(EngineController engine) { this.engine = engine; }
    void closePasteMenu() { }
    public String getContent() { return content; }
    public float getHeight() { return bounds.height; }
    int getMaxChars() { return 0; }
    public float getY() { return bounds.y; }
    public void giveFocus() { }
    public boolean isHasFocus() { return hasFocus; }
    void onFocusTextChanged(String text, int start, int before, int count) { }
    void onMenuSubmitPressed() { }
    public void registerCallback(InputCallback callback) { }
    public void removeFocus(boolean keepKeyboard) { }
    public void render(SpriteBatch batch, BitmapFont font, float delta) { }
    public void set(float x, float y, float width, float height) { }
    public void setBackgroundTextureRegion(TextureRegion region) { }
    public void setContent(String content) { this.content = content; }
    public void setExpandable(float maxHeight) { }
    public void setFontScale(float fontScale) { }
    public void setHasMenu(boolean hasMenu) { }
    public void setMaxChars(int maxChars) { }
    public void setNormalFontColor(Color color) { }
    public void setPlaceholderContent(String placeholder) { }
    public void setPlaceholderFontColor(Color color) { }
    public void setTakesEmojis(boolean takesEmojis) { }
    public void setTopPadding(float topPadding) { }
    public void setUseShapeBackground(boolean useShapeBackground) { }
    public void setY(float y) { }
    void submit() { }
    public boolean updateInput(float delta, boolean unused) { return false; }
    public boolean wasSubmitFired() { return false; }
}
