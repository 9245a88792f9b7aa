package com.briradex.engine.ui.element;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.BubbleGuide;
import com.briradex.engine.EngineController;

// SKELETON: to be filled in.
public class Button {

    EngineController engine;
    public Rectangle bounds, drawBounds, iconBounds;
    public boolean depressed;
    public String label;

    public Button(EngineController engine, float x, float y, float width, float height, boolean centered) {
        this.engine = engine;
        bounds = new Rectangle(x, y, width, height);
        drawBounds = new Rectangle(bounds);
        iconBounds = new Rectangle(bounds);
        label = "";
    }

    public boolean checkInput() { return false; }
    public boolean checkInputWide() { return false; }
    public boolean checkInputWide(float widthFactor, float heightFactor) { return false; }
    public Color getColor() { return null; }
    public float getExtraIconSpacer() { return 0; }
    public Rectangle getIconBounds() { return iconBounds; }
    public Color getIconColor() { return null; }
    public float getIconShrinker() { return 0; }
    public TextureRegion getIconTextureRegion() { return null; }
    public TextureRegion getTexture() { return null; }
    public void registerWithBubble(BubbleGuide.BubbleType type, int index) { }
    public void render(SpriteBatch batch, float delta) { }
    public void renderAuto(SpriteBatch batch, float delta, float alpha) { }
    void renderOverlayEffects(SpriteBatch batch, float delta) { }
    public void renderText(SpriteBatch batch, BitmapFont font, String text, float heightFactor) { }
    public void renderText(SpriteBatch batch, BitmapFont font, float heightFactor, float fontScale) { }
    public void renderWithAlpha(SpriteBatch batch, float delta, float alpha) { }
    public void set(float x, float y) { }
    public void set(float x, float y, float width, float height) { }
    public void set(float x, float y, float width, float height, boolean centered) { }
    public void setAutoPlacement(boolean autoPlacement) { }
    public void setColor(Color color) { }
    public void setColorDepressed(Color color) { }
    public void setExtraIconSpacer(float spacer) { }
    public void setGlitterer(Glitterer glitterer) { }
    public void setHovering(float x, float y, float delta) { }
    public void setIcon(TextureRegion icon) { }
    public void setIconColor(Color color) { }
    public void setIconShrinker(float shrinker) { }
    public void setIgnoreIconForText(boolean ignore) { }
    public void setLabel(String label) { this.label = label; }
    public void setLabel(String label, BitmapFont font, float fontScale) { this.label = label; }
    public void setSound(Sound sound) { }
    public void setTextAlignment(int align) { }
    public void setTexture(TextureRegion texture) { }
    public void setWobbleReact(boolean wobbleReact) { }
    public void setWobbleReactIntensityX(float intensity) { }
    public void setWobbleReactIntensityY(float intensity) { }
    public void setY(float y) { }
}
