package com.drarora.ui.fragments;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.element.Pane;
import com.briradex.engine.ui.slides.SlideProfile;

/**
 * Shows the state's focus user in a SlideProfile, under the home screen's top bar. The slide is
 * the own profile, with its about editor, when the focus user is the signed-in user object.
 */
public class ProfileFragment extends FragmentBase {

    Pane pane;
    public SlideProfile slide;

    public ProfileFragment(EngineController engine, EngineController.FragmentStateType type) {
        super(engine, type);
        pane = new Pane(engine);
    }

    @Override
    public void open(boolean reopen) {
        super.open(reopen);
        // Ends any editing on the previous slide before it is replaced below.
        endEditing();
        // Leaves a strip of mindim * 0.14 at the top for the top bar; with mindim 540 that is
        // 75.6.
        currentBounds.set(0, 0, engine.width, engine.height - engine.mindim * 0.14f);
        // Rebuilt on every open, so a reopen shows the current focus user.
        scroller.clear();
        scroller.init(currentBounds.x, currentBounds.y, currentBounds.width, currentBounds.height);
        scroller.initBlankPane(pane, "", engine.specializer.primaryThemeColor);
        scroller.addPane(pane);
        slide = new SlideProfile(engine);
        // Slides lay out downward from the y they are given, so this is the pane's top edge.
        slide.init(engine.state.focusUser, pane.drawBounds.x, pane.drawBounds.y + pane.drawBounds.height, pane.drawBounds.width, pane);
        pane.addSlide(slide);
        scroller.updateUi();
        setInputBounds();
    }

    @Override
    public void close() {
        super.close();
        endEditing();
    }

    /**
     * The own profile's text field keeps the keyboard focus until it is removed, and Enter would
     * still submit it after the profile is gone.
     */
    void endEditing() {
        // Compared by identity, so only the signed-in user object's profile counts as its own.
        if (slide != null && slide.user == engine.initializer.getSelf()) {
            slide.removeKeyboardFocus();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        super.render(batch, delta);
        batch.begin();
        // Dark backdrop under the scroller.
        batch.setColor(0.12f, 0.12f, 0.14f, 1f);
        batch.draw(engine.game.assetProvider.pane, currentBounds.x, currentBounds.y, currentBounds.width, currentBounds.height);
        batch.setColor(1f, 1f, 1f, 1f);
        scroller.render(batch, delta, 0, 1);
        batch.end();
    }

    @Override
    public void updateInput(float delta) {
        super.updateInput(delta);
        scroller.updateInput(delta);
    }
}
