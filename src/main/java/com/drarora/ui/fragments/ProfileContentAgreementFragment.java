/*
 * Shows a popup with fixed terms text, an agree button and a close mark. init builds both buttons
 * once; open places them from the current screen size each time, so init must come first. render
 * and updateInput then work from those bounds. A tap on agree stores
 * PrefType.AGREED_TO_PROFILE_CONTENT_TERMS, closes the popup and tells the profile slide from
 * getProfileSlide, if there is one.
 */
package com.drarora.ui.fragments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.network.PrefType;
import com.briradex.engine.ui.base.PopupFragmentBase;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.slides.SlideProfile;

/**
 * Asks the user to agree to the content terms before the own about text can be edited. Agreeing
 * is remembered and starts the editing on the open profile; the close mark leaves without agreeing.
 */
public class ProfileContentAgreementFragment extends PopupFragmentBase {

    static final String TERMS = "Your about text is shown to everyone in the chat. Keep it friendly: no insults, "
            + "no explicit content and no personal details such as phone numbers or addresses.";

    Button agree;
    Button close;

    public ProfileContentAgreementFragment(EngineController engine, EngineController.FragmentStateType type) {
        super(engine, type);
    }

    @Override
    public void init() {
        // Both buttons are created at a 1x1 placeholder size; their real bounds are set in open.
        agree = new Button(engine, 0, 0, 1, 1, false);
        agree.setTexture(engine.game.assetProvider.buttonShaded);
        agree.setColor(Colors.get("buttonBlue"));
        agree.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
        agree.setTextAlignment(Align.center);
        agree.setLabel("I agree");
        agree.setSound(engine.game.assetProvider.buttonSound);

        close = new Button(engine, 0, 0, 1, 1, true);
        close.setTexture(engine.game.assetProvider.xmark);
        close.setColor(new Color(1f, 1f, 1f, 1f));
        close.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
        close.setSound(engine.game.assetProvider.buttonSound);
    }

    @Override
    public void open(boolean reopen) {
        super.open(reopen);
        float buttonRad = engine.mindim * 0.078f;
        // The popup spans 90% of the width and 40% of the height, starting 30% up; on a 540x960
        // screen that is x 27, y 288, size 486x384.
        currentBounds.set(engine.width * 0.05f, engine.height * 0.3f, engine.width * 0.9f, engine.height * 0.4f);
        // Agree is centred horizontally, starting a quarter in and taking half the popup width,
        // 10% of the height above the bottom.
        agree.set(currentBounds.x + currentBounds.width * 0.25f, currentBounds.y + currentBounds.height * 0.1f, currentBounds.width * 0.5f, engine.mindim * 0.14f, false);
        // The close mark is set into the top-right corner using buttonRad (7.8% of engine.mindim)
        // and drawn at 90% of that size.
        close.set(currentBounds.x + currentBounds.width - buttonRad, currentBounds.y + currentBounds.height - buttonRad * 0.95f, buttonRad * 0.9f, buttonRad * 0.9f, true);
        agree.setWobbleReact(true);
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        // super.render is called outside this begin/end pair, since SpriteBatch.begin fails while
        // the batch is already drawing.
        super.render(batch, delta);
        batch.begin();
        engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium);
        // The text wraps within 84% of the popup width, starting 8% in; y is the top of the text
        // block, at 82% of the popup height.
        engine.game.assetProvider.fontMain.draw(batch, TERMS, currentBounds.x + currentBounds.width * 0.08f, currentBounds.y + currentBounds.height * 0.82f, currentBounds.width * 0.84f, Align.left, true);
        agree.render(batch, delta);
        agree.renderText(batch, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleLarge);
        close.render(batch, delta);
        batch.end();
    }

    @Override
    public void updateInput(float delta) {
        super.updateInput(delta);
        // Close is checked first, so in a frame where both buttons report input only close acts.
        if (close.checkInputWide()) {
            close();
        } else if (agree.checkInput()) {
            // The setting is stored before closing and before the callback, so it holds even when
            // no profile slide is open.
            engine.userPrefs.setToggleableSetting(PrefType.AGREED_TO_PROFILE_CONTENT_TERMS, true);
            close();
            SlideProfile slide = engine.game.getProfileSlide();
            // When getProfileSlide returns null, only the setting is stored.
            if (slide != null) {
                slide.onTermsAgreed();
            }
        }
    }
}
