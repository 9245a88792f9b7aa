package com.briradex.engine.ui.slides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Pane;
import com.drarora.ui.fragments.LeftFragment;

/**
 * Three dots closing a section of the rooms menu that has more entries than it shows; a tap asks
 * the menu to show or hide the rest of the section named by what ("favs" or "last").
 */
public class SlideDots extends SlideBase {

    /**
     * Any value other than "favs" or "last" makes a tap do nothing.
     */
    public String what = "";
    Color color = new Color();
    // Untextured, so it is only used for the tap and never drawn.
    Button tapButton;

    public SlideDots(EngineController engine) { super(engine); }

    public void init(String title, float x, float y, float width, Pane pane, Color color, String what) {
        this.title = title;
        this.what = what;
        this.color.set(color);
        setParentPane(pane);
        // Created before updateUi, which sets its bounds on every layout.
        tapButton = new Button(engine, 0, 0, 1, 1, true);
        updateUi(x, y, width, 1f);
    }

    @Override
    public void updateUi(float offsetX, float offsetY, float parentWidth, float modAlpha) {
        this.modAlpha = modAlpha;
        float height = engine.mindim * 0.08f;
        fullBounds.set(offsetX, offsetY - height, parentWidth, height);
        // The tap area is a third of the row around the dots, wider than the dots to be easy to hit.
        drawBounds.set(offsetX + parentWidth / 3f, offsetY - height, parentWidth / 3f, height);
        tapButton.set(drawBounds.x, drawBounds.y, drawBounds.width, drawBounds.height);
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        float size = engine.mindim * 0.03f;
        float gap = size * 0.8f;
        // Left edge of the first dot, so that three dots and two gaps (3 * size + 2 * gap wide)
        // are centred. With mindim 540: size 16.2, gap 12.96.
        float x = drawBounds.x + drawBounds.width * 0.5f - size * 1.5f - gap;
        float y = drawBounds.y + (drawBounds.height - size) * 0.5f;
        // Dimmed while pressed, as the only feedback for the tap.
        float alpha = color.a * modAlpha * (tapButton.depressed ? 0.5f : 1f);
        batch.setColor(color.r, color.g, color.b, alpha);
        for (int i = 0; i < 3; i++) {
            batch.draw(engine.game.assetProvider.circle, x + i * (size + gap), y, size, size);
        }
        batch.setColor(1, 1, 1, 1);
    }

    @Override
    public void updateInput() {
        if (tapButton.checkInput()) {
            // The ROOM_LIST fragment is taken to be a LeftFragment; any other type there fails the
            // cast.
            LeftFragment menu = (LeftFragment) engine.game.getFragment(EngineController.FragmentStateType.ROOM_LIST);
            if (what.equals("favs")) {
                menu.expandFavs();
            } else if (what.equals("last")) {
                menu.expandLast();
            }
        }
    }

    @Override public void onOpenClicked() { }
    @Override public void open() { }
    @Override public void close() { }
}
