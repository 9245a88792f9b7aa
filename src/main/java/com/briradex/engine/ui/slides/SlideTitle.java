/*
 * Lays out and draws a section heading row inside a pane. updateUi sizes the row from
 * engine.mindim and insets it sideways; render draws the title and a thin underline inside those
 * bounds. init must run before render, since it stores the title and colour and computes the first
 * bounds. setTextAlign can be called at any time and takes effect on the next render.
 */
package com.briradex.engine.ui.slides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Pane;

/**
 * A section title line: the title in the section's colour over an underline bar of that colour.
 */
public class SlideTitle extends SlideBase {

    Color color = new Color();
    int textAlign = Align.center;

    public SlideTitle(EngineController engine) { super(engine); }

    public void init(String title, float x, float y, float width, Pane pane, Color color) {
        this.title = title;
        this.color.set(color);
        setParentPane(pane);
        updateUi(x, y, width, 1f);
    }

    /**
     * Takes a libGDX Align constant (left, center or right).
     */
    public void setTextAlign(int align) {
        textAlign = align;
    }

    @Override
    public void updateUi(float offsetX, float offsetY, float parentWidth, float modAlpha) {
        this.modAlpha = modAlpha;
        // Height is 9% of engine.mindim and the side margin 4% of the parent width; with mindim
        // 540 and width 540 that is a row 48.6 high, inset 21.6 on each side.
        float height = engine.mindim * 0.09f;
        marginX = parentWidth * 0.04f;
        fullBounds.set(offsetX, offsetY - height, parentWidth, height);
        // There is no vertical margin, so the draw area is as tall as the row; both rectangles
        // hang down from offsetY, which is the row's top edge.
        drawBounds.set(offsetX + marginX, offsetY - height, parentWidth - marginX * 2f, height);
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        BitmapFont font = engine.game.assetProvider.fontMain;
        font.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.9f);
        font.setColor(color.r, color.g, color.b, color.a * modAlpha);
        // The text sits centred in the space above the underline.
        float lineY = drawBounds.y + drawBounds.height * 0.15f;
        // For example, a draw area 48.6 high from y 0 puts the line at 7.29 and the midpoint of
        // the space above it at about 27.9; raising that by half the cap height centres the
        // capitals on it.
        float textTop = lineY + (drawBounds.y + drawBounds.height - lineY + font.getCapHeight()) * 0.5f;
        font.draw(batch, title, drawBounds.x, textTop, drawBounds.width, textAlign, false);

        batch.setColor(color.r, color.g, color.b, color.a * modAlpha);
        // Underline thickness follows engine.mindim (0.6%), not the row height.
        batch.draw(engine.game.assetProvider.underline, drawBounds.x, lineY, drawBounds.width, engine.mindim * 0.006f);
        // The tint is reset so that later draws on the batch are not coloured.
        batch.setColor(1, 1, 1, 1);
    }

    @Override public void onOpenClicked() { }
    @Override public void updateInput() { }
    @Override public void open() { }
    @Override public void close() { }
}
