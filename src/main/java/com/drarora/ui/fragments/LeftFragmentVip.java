/*
 * Draws and drives a VIP side panel on the left edge: it slides in from off-screen with a decaying
 * wobble, lists seven VIP features with icons and owned/not-owned text colours, and offers crown,
 * gift and shop buttons. open() computes the start and target rectangles, rebuilds the rows
 * through updateMenuList() and places the fixed buttons through updateUiPos(). render() then
 * advances updateOpen() or updateClose() each frame before drawing. menuList, menuIcons and
 * colorList are parallel lists filled in one pass, so index i in each describes the same feature.
 * updateInput() maps a tapped row's label to a colour picker, an alert or the VIP popup, logs an
 * event and closes the panel.
 */
package com.drarora.ui.fragments;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.constants.Language;
import com.briradex.engine.interfacing.AssetProviderBase;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.element.Button;

import java.util.ArrayList;
import java.util.List;

public class LeftFragmentVip extends FragmentBase {

    EngineController engine;
    Button crownButton;
    Button giftButton;
    Button shop;
    /**
     * Gates render() and updateInput(); it is set true in open() and cleared only when the panel
     * finishes closing or is force-closed.
     */
    public boolean visible;
    TextureRegion background;
    Color enabledColor;
    Color disabledColor;
    /**
     * Seconds since the current open began; it drives the wobble formula in updateOpen().
     */
    float openAge;
    /**
     * Fully open rectangle; its x is 0, so the panel rests against the left screen edge.
     */
    Rectangle targetBounds;
    /**
     * Hidden rectangle: the same size as targetBounds but shifted one full width left, so it sits
     * entirely off-screen.
     */
    Rectangle startBounds;
    Rectangle avRect;
    /**
     * Scales the horizontal overshoot while opening; once it goes negative the open animation
     * ends.
     */
    float wobbleIntensity;
    int maxFavs;
    String title;
    float screenAlpha;
    Button bubble;

    /**
     * Row order top to bottom follows this list. The strings double as button labels, which
     * updateMenuList() and updateInput() compare against.
     */
    List<String> menuNames;
    List<Button> menuList;
    List<Button> menuIcons;
    /**
     * Per-row label colour. It is white by default and enabledColor when the user owns that
     * feature, and it is indexed in step with menuList during render().
     */
    List<Color> colorList;
    Color vipBarColor;
    /**
     * y of the lowest menu row, written by updateMenuList(). updateUiPos() places the gift button
     * under it.
     */
    float listBottomY;

    public LeftFragmentVip(EngineController engine, EngineController.FragmentStateType fragmentState) {
        super(engine, fragmentState);
        this.engine = engine;
    }

    @Override
    public void init() {
        visible = false;
        closing = false;
        opening = false;
        screenAlpha = 0;
        targetBounds = new Rectangle();
        startBounds = new Rectangle();
        background = new TextureRegion(engine.game.assetProvider.atlas.findRegion("ui/sideBarBg"));
        // Flipped horizontally so the region faces the other way for a left-side panel.
        background.flip(true, false);
        enabledColor = Color.valueOf("08dc8a");
        vipBarColor = Color.valueOf("353535");
        disabledColor = Color.valueOf("ff428d");

        buildMenuList();


        // Buttons are created with placeholder 1x1 bounds; updateUiPos() gives them real positions
        // once the panel geometry is known.
        crownButton = new Button(engine, 0, 0, 1, 1, true);
        crownButton.setIcon(engine.game.assetProvider.vipCrownSimple);
        crownButton.setColor(new Color(1,1,1,1));
        crownButton.setColorDepressed(new Color(0.35f,0.35f,0.35f,1));
        crownButton.setWobbleReact(true);
        crownButton.setSound(engine.game.assetProvider.buttonSound);


        giftButton = new Button(engine, 0, 0, 1, 1, true);
        giftButton.setIcon(engine.game.assetProvider.vipGift);
        giftButton.setColor(new Color(1,1,1,1));
        giftButton.setColorDepressed(new Color(0.35f,0.35f,0.35f,1));
        giftButton.setWobbleReact(true);
        giftButton.setExtraIconSpacer(engine.mindim * 0.03f);
        giftButton.setSound(engine.game.assetProvider.buttonSound);

        shop = new Button(engine, 0, 0, 1, 1, true);
        shop.setTexture(engine.game.assetProvider.buttonRibbon);
        shop.setColor(Color.valueOf("ea005e"));
        shop.setWobbleReact(true);

        bubble = new Button(engine, 0, 0, 1, 1, true);
        bubble.setTexture(engine.game.assetProvider.vipBubble);
        bubble.setColor(Color.WHITE);
        bubble.setWobbleReact(true);


        avRect = new Rectangle(0,0,1,1);
        maxFavs = 8;



    }

    /**
     * Only the names and empty lists are created here. The row buttons need currentBounds and
     * loaded textures, so updateMenuList() builds them later.
     */
    public void buildMenuList() {
        menuNames = new ArrayList<String>();
        menuNames.add("Remove Ads");
        menuNames.add("Larger Avatar");
        menuNames.add("Color Text");
        menuNames.add("Color Username");
        menuNames.add("Color Aura");
        menuNames.add("Color PM Box");
        menuNames.add("VIP Badge");

        menuList = new ArrayList<Button>();
        menuIcons = new ArrayList<Button>();
        colorList = new ArrayList<Color>();

    }

    /**
     * Rebuilds every row from scratch, so the check colours pick up the current purchase flags
     * each time the panel opens. Rows are stacked downward from 80% of the panel height.
     */
    public void updateMenuList() {


        menuList.clear();
        menuIcons.clear();
        colorList.clear();
        // rowSpacer accumulates one row height plus a 0.01*mindim gap per row. In portrait with
        // mindim 1000, row 1 sits at 0.8h-30-105 and row 2 at 0.8h-145-105, a 115-unit step; in
        // landscape the step is 90.
        float rowSpacer = 0.03f * engine.mindim;
        float buttonHeight = engine.mindim * 0.105f;
        if(engine.landscape) {
            rowSpacer = 0.01f * engine.mindim;
            buttonHeight = engine.mindim * 0.08f;
        }
        for(String m : menuNames) {

            Button b = new Button(engine, 0, 0, 1, 1, false);
            // The x given here is temporary; updateUiPos() later snaps every row's x to
            // currentBounds.x.
            b.set(currentBounds.x + currentBounds.width * 0.02f, currentBounds.y + currentBounds.height * 0.8f - rowSpacer - buttonHeight, currentBounds.width * 0.85f, buttonHeight, false);
            b.setColor(new Color(1,1,1,1));
            b.setColorDepressed(new Color(0.35f,0.35f,0.35f,1));
            b.setWobbleReact(true);
            b.setLabel(m);
            b.setSound(engine.game.assetProvider.buttonSound);
            b.setTextAlignment(Align.left);
            rowSpacer += b.bounds.height + engine.mindim*0.01f;

            Button icon = new Button(engine, 0, 0, 1, 1, false);
            float iconHeight = b.bounds.height * 0.6f;
            // The icon is centred vertically in its row. With a 105-high row the icon is 63 high
            // with its bottom at y+21; for "Color Text" it is 31.5 high with its bottom at
            // y+36.75.
            if(m.equals("Color Text")) iconHeight = b.bounds.height * 0.3f;
            float iconBottom = b.bounds.y + (b.bounds.height - iconHeight) * 0.5f;
            // Overwritten on every pass, so after the loop it holds the bottom of the last row.
            listBottomY = b.bounds.y;
            icon.set(b.bounds.x, iconBottom, b.bounds.width * 0.2f, iconHeight);
            icon.setColor(Color.WHITE);
            icon.setIconColor(Color.WHITE);

            TextureRegion tex = null;

            // Names are matched case-insensitively here, while updateInput() uses exact equals, so
            // the names must keep their exact spelling for taps to work.
            if(m.equalsIgnoreCase("Remove Ads")) tex = engine.game.assetProvider.popupAds;
            else if(m.equalsIgnoreCase("Larger Avatar")) tex = engine.game.assetProvider.popupAvatar;
            else if(m.equalsIgnoreCase("Color Text")) tex = engine.game.assetProvider.popupAtoZ;
            else if(m.equalsIgnoreCase("Color Username")) tex = engine.game.assetProvider.popupUn;
            else if(m.equalsIgnoreCase("Color Aura")) tex = engine.game.assetProvider.popupAura;
            else if(m.equalsIgnoreCase("Color PM Box")) tex = engine.game.assetProvider.popupPmBox;
            else if(m.equalsIgnoreCase("VIP Badge")) tex = engine.game.assetProvider.popupBadge;

            // A name with no matching branch gets no icon and only a log line; the row is still
            // added.
            if(tex != null) icon.setIcon(tex);
            else SmartLog.log("null texture! " + m);


            // The default white marks a feature the user does not own. Each branch below switches
            // it to enabledColor from the flag for that feature, and some branches also nudge the
            // icon's size or spacing.
            Color checkColor = Color.WHITE;

            if(m.equalsIgnoreCase("Color Aura")) {
                icon.setIconShrinker(-0.11f);
                icon.setExtraIconSpacer(engine.mindim * -0.01f);
                if(engine.userPrefs.hasVipAvatarBorder) checkColor = enabledColor;

            } else if(m.equalsIgnoreCase("VIP Badge")) {
                icon.setExtraIconSpacer(engine.mindim * 0.007f);
                if(engine.initializer.getSelf().isHasVip()) checkColor = enabledColor;

            } else if(m.equalsIgnoreCase("Remove Ads")) {
                icon.setExtraIconSpacer(engine.mindim * 0.002f);
                if(engine.userPrefs.hasVipAdFree) checkColor = enabledColor;

            } else if(m.equalsIgnoreCase("Color Text")) {
                if(engine.userPrefs.hasVipColoredChat) checkColor = enabledColor;

            } else if(m.equalsIgnoreCase("Color Username")) {
                if(engine.userPrefs.hasVipColoredUsername) checkColor = enabledColor;

            } else if(m.equalsIgnoreCase("Larger Avatar")) {
                if(engine.initializer.getSelf().isHasVip()) checkColor = enabledColor;

            } else if(m.equalsIgnoreCase("Color PM Box")) {
                if(engine.userPrefs.hasVipColoredPmBox) checkColor = enabledColor;

            }

            // All three lists are appended together at the end of each pass, which keeps them the
            // same length and index-aligned.
            colorList.add(checkColor);

            menuIcons.add(icon);
            menuList.add(b);

        }
    }

    /**
     * Starts a close when shown and an animated open otherwise.
     */
    public void toggle() {
        if(visible) close();
        else open(false);
    }

    @Override
    public void open(boolean instant) {

        // The geometry and animation reset run only when the panel is hidden, so calling open() on
        // a visible panel does not restart the slide.
        if(!visible) {
            super.open(instant);
            float prefW;
            float startY = 0;
            float prefH = engine.height;
            if(engine.landscape) {
                // Landscape uses 48% of the screen width. Portrait uses 68%, so on a 1080-wide
                // screen the panel is 734.4 wide and starts at x = -734.4.
                prefW = engine.width * 0.48f;
                targetBounds.set(0, startY, prefW, prefH);
                targetBounds.setX(0);
                startBounds.set(0 - targetBounds.width, startY, targetBounds.width, prefH);
                currentBounds.set(startBounds);
            } else {
                prefW = engine.width * 0.68f;
                targetBounds.set(0, startY, prefW, prefH);
                targetBounds.setX(0);
                startBounds.set(0 - targetBounds.width, startY, targetBounds.width, prefH);
                currentBounds.set(startBounds);
            }
            title = "";
            // The rows read textures from the asset provider, and updateUiPos() needs the buttons
            // made in init(), so the layout is skipped until both exist.
            if(crownButton != null && engine.game.assetProvider.INITIAL_ASSETS_LOADED) {
                updateMenuList();
                updateUiPos();
            }
            visible = true;
            opening = true;
            closing = false;
            openAge = 0;
            wobbleIntensity = 1;
            screenAlpha = 0;
            // Reset again because updateUiPos() above laid out the buttons from startBounds. The
            // first updateOpen() frame moves everything from here.
            currentBounds.set(startBounds);

            for(Button b : menuList) b.setWobbleReact(true);
            for(Button b : menuIcons) b.setWobbleReact(true);

        }

        // These run on every open() call, including when the panel is already visible.
        bubble.setWobbleReact(true);
        shop.setWobbleReact(true);


        loadContents();
    }



    @Override
    public void loadContents() {

    }

    @Override
    public void close() {
        // Ignored when hidden, so a second close does not run the base close logic again.
        if(visible) super.close();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled, even when the panel was already
        // hidden.
        close();
        return true;
    }

    /**
     * Jumps straight to the hidden state with no animation and resets the main camera to a
     * screen-sized orthographic view. Unlike setFullyClosed(), it does not call the base class.
     */
    public void forceClose() {

        currentBounds.x = startBounds.x;
        closing = false;
        visible = false;

        engine.mainCamera.setToOrtho(false, engine.width, engine.height);
    }

    @Override
    public void render(SpriteBatch batcher, float delta) {
        if(!visible) return;

        // Animation is advanced from inside render, so the slide speed depends on the delta passed
        // in here.
        if(opening) updateOpen(delta);
        else if(closing) updateClose(delta);

        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // The scissor spans the full screen width but only the panel's vertical range, so drawing
        // outside the panel's height is cut off.
        Gdx.gl.glScissor(0, (int) currentBounds.y, (int) engine.width, (int) currentBounds.height);

        batcher.begin();
        batcher.setColor(0.1f,0.1f,0.1f,1);
        // During the wobble currentBounds.x can exceed 0, leaving a gap at the left edge; this
        // dark strip fills it.
        if(currentBounds.x > targetBounds.x)
        batcher.draw(engine.game.assetProvider.pane, 0, currentBounds.y, currentBounds.x, currentBounds.height);
        // The background starts 30% of a width left of the panel and is 1.3 widths wide, so the
        // left side stays covered while the panel swings.
        batcher.draw(engine.game.assetProvider.pane, currentBounds.x - currentBounds.width * 0.3f, currentBounds.y, currentBounds.width * 1.3f, currentBounds.height);

        batcher.setColor(vipBarColor);
        // Grey bars behind the crown and gift buttons, 1.2 times the button height and starting
        // 10% of it below, frame each button.
        batcher.draw(engine.game.assetProvider.pane, currentBounds.x, crownButton.bounds.y - crownButton.bounds.height * 0.1f, currentBounds.width, crownButton.bounds.height * 1.2f);
        batcher.draw(engine.game.assetProvider.pane, currentBounds.x, giftButton.bounds.y - giftButton.bounds.height * 0.1f, currentBounds.width, giftButton.bounds.height * 1.2f);

        batcher.setColor(1,1,1,1);

        boolean first = true;
        float iconWidth = 0;
        // The font scale is shared state on fontMain, so each text group sets its own scale before
        // drawing.
        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.95f);
        if(engine.landscape) engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall * 0.95f);

        int count = 0;

        for(Button b : menuList) {
            // The label x offset uses the icon width of the first row for every row, so all labels
            // line up in one column.
            if(first) iconWidth = b.iconBounds.width;
            // count walks colorList in step with menuList, relying on updateMenuList() having
            // filled both together.
            engine.game.assetProvider.fontMain.setColor(colorList.get(count));
            engine.game.assetProvider.fontMain.draw(batcher, b.label, b.bounds.x + iconWidth + engine.mindim * 0.16f, b.bounds.y + b.bounds.height * 0.68f, b.bounds.width, Align.left, false);
            batcher.setColor(0.16f,0.16f,0.16f,1);
            // Thin divider along each row's bottom edge, from 20% to 90% of the row width.
            batcher.draw(engine.game.assetProvider.pane, b.bounds.x + b.bounds.width * 0.2f, b.bounds.y , b.bounds.width * 0.7f, engine.mindim * 0.0045f);
            first = false;
            count++;
        }

        batcher.setColor(1,1,1,1);
        for(Button b : menuIcons) {
            b.render(batcher, delta);
        }

        crownButton.renderWithAlpha(batcher, delta, 1);
        giftButton.renderWithAlpha(batcher, delta, 1);
        shop.renderWithAlpha(batcher, delta, 1);
        bubble.renderWithAlpha(batcher, delta, 1);
        engine.game.assetProvider.fontMain.setColor(1,1,1,1);
        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.95f);
        engine.game.assetProvider.fontMain.draw(batcher, "VIP benefits", crownButton.bounds.x + crownButton.bounds.width * 0.37f, crownButton.bounds.y + crownButton.bounds.height * 0.9f, currentBounds.width * 0.9f, Align.topLeft, true);
        engine.game.assetProvider.fontMain.draw(batcher, "Gift VIP", giftButton.bounds.x + giftButton.bounds.width * 0.37f, giftButton.bounds.y + giftButton.bounds.height * 0.7f, currentBounds.width * 0.9f, Align.topLeft, true);
        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.95f);
        engine.game.assetProvider.fontMain.draw(batcher, "Shop", shop.bounds.x, shop.bounds.y + shop.bounds.height * 0.77f, shop.bounds.width, Align.center, true);

        // The status line under "VIP benefits" follows the user's VIP flag. fontMain is left with
        // that status colour and the 0.85 scale after this block.
        if(engine.initializer.getSelf().isHasVip()) {
            engine.game.assetProvider.fontMain.setColor(enabledColor);
            engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.85f);
            engine.game.assetProvider.fontMain.draw(batcher, "enabled", crownButton.bounds.x + crownButton.bounds.width * 0.37f, crownButton.bounds.y + crownButton.bounds.height * 0.9f - engine.mindim * 0.06f, currentBounds.width * 0.9f, Align.topLeft, true);
        } else {
            engine.game.assetProvider.fontMain.setColor(disabledColor);
            engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.85f);
            engine.game.assetProvider.fontMain.draw(batcher, "disabled", crownButton.bounds.x + crownButton.bounds.width * 0.37f, crownButton.bounds.y + crownButton.bounds.height * 0.9f - engine.mindim * 0.06f, currentBounds.width * 0.9f, Align.topLeft, true);

        }

        batcher.end();

        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);



    }

    @Override
    public void updateInput(float delta) {
        // The base input update runs before the visibility check, so it is reached even while the
        // panel is hidden.
        super.updateInput(delta);
        if(!visible) return;
        for(Button b : menuList) {
            // Labels are compared with exact equals, so they must match the names built in
            // buildMenuList(). Colour rows open a picker when the feature is owned and the VIP
            // popup otherwise; badge, avatar and ad rows show an alert when the user has VIP.
            if(b.checkInput()) {

                if(b.label.equals("Color Username")) {
                    if(engine.userPrefs.hasVipColoredUsername) {
                        engine.game.openColorSelector("Pick Username Color", AssetProviderBase.ColorTarget.VIP_USERNAME);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);

                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else if(b.label.equals("Color Text")) {
                    if(engine.userPrefs.hasVipColoredChat) {
                        engine.game.openColorSelector("Pick Chat Color", AssetProviderBase.ColorTarget.VIP_CHAT);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);
                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else if(b.label.equals("Color PM Box")) {
                    if(engine.userPrefs.hasVipColoredPmBox) {
                        engine.game.openColorSelector("Pick PM Box Color", AssetProviderBase.ColorTarget.VIP_PM_BOX);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);
                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else if(b.label.equals("Color Aura")) {
                    if(engine.userPrefs.hasVipAvatarBorder) {
                        engine.game.openColorSelector("Pick Aura Color", AssetProviderBase.ColorTarget.VIP_AURA);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);
                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else if(b.label.equals("VIP Badge")) {
                    if(engine.initializer.getSelf().isHasVip()) {
                        engine.alertManager.alert(Language.IAP_VIP_BADGE_PROFILE);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);

                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else if(b.label.equals("Larger Avatar")) {
                    if(engine.initializer.getSelf().isHasVip()) {
                        engine.alertManager.alert(Language.IAP_VIP_LARGER_AVATAR);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);

                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else if(b.label.equals("Remove Ads")) {
                    if(engine.initializer.getSelf().isHasVip()) {
                        engine.alertManager.alert(Language.IAP_VIP_REMOVE_ADS);
                    } else {
                        engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);

                    }
                    engine.actionResolver.trackEvent("VIP Left Menu", "" + b.label, "");
                } else {
                    engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);

                }
                // Every tapped row closes the panel, after the picker, alert or popup has been
                // requested.
                close();

            }
        }
        // The crown opens the VIP popup before closing; the gift button closes first and then
        // opens the gift-friends screen.
        if(crownButton.checkInput()) {
            engine.game.openFragment(EngineController.FragmentStateType.VIP_POPUP, false);
            close();
            engine.actionResolver.trackEvent("VIP Left Menu", "Crown Button", "");

        }
        if(giftButton.checkInput()) {
            close();
            engine.game.openFragment(EngineController.FragmentStateType.VIP_GIFT_FRIENDS, false);
            engine.actionResolver.trackEvent("VIP Left Menu", "Gift Button", "");
        }

    }





    @Override
    protected void onTouchOutsideBounds() {
        // A touch outside the panel is ignored for closing while the open animation is still
        // running.
        if(!opening) {
            close();
        }
        // getY is measured from the top, so engine.height minus it gives a bottom-origin y. The
        // condition holds for a touch to the right of the panel and below its top edge.
        if(Gdx.input.getX() > currentBounds.getX() + currentBounds.getWidth() & engine.height - Gdx.input.getY() < currentBounds.y + currentBounds.height)
            engine.bindInput();
    }

    @Override
    public void updateOpen(float delta) {
        openAge+=delta;
        screenAlpha += delta * 2;
        // The overlay alpha rises at 2 per second and stops at 0.58, reached after 0.29 seconds.
        if(screenAlpha > 0.58f) screenAlpha = 0.58f;
        // decaying wobble; opening ends once the intensity drops below zero
        wobbleIntensity = (float) Math.log(openAge * 1.6f) * -0.17f;


        // x oscillates around 0 with a shrinking amplitude. On a first frame of 0.016 s the
        // intensity is about 0.62 and cos(0.24) is about 0.97, so x starts near -0.6 of the width.
        // The log reaches zero at openAge 0.625, which ends the open.
        currentBounds.x = targetBounds.x - (float) Math.cos(openAge*15) * targetBounds.width * wobbleIntensity;

        if(wobbleIntensity < 0) {
            currentBounds.x = targetBounds.x;
            opening = false;
            setFullyOpen();
        }

        // The scroller and buttons are repositioned every frame so they move with the panel.
        scroller.set(currentBounds.x, currentBounds.y, currentBounds.width, currentBounds.height);
        scroller.updateUi();
        updateUiPos();

    }

    @Override
    protected void setFullyOpen() {
        super.setFullyOpen();
        // Snaps to the resting x so no leftover wobble offset remains.
        currentBounds.x = targetBounds.x;

        opening = false;
    }

    @Override
    public void updateClose(float delta) {

        screenAlpha -= delta * 3;

        if(screenAlpha < 0) screenAlpha = 0;

        // Slides left at four panel widths per second, so a panel resting at 0 reaches
        // startBounds.x in 0.25 seconds.
        if(currentBounds.x > startBounds.x) currentBounds.x -= delta * 4 * targetBounds.width;
        // Overshoot past the hidden x is clamped back before the panel is marked closed.
        if(currentBounds.x < startBounds.x) {
            currentBounds.x = startBounds.x;
            closing = false;
            visible = false;
            setFullyClosed();

        }

        scroller.set(currentBounds.x, currentBounds.y, currentBounds.width, currentBounds.height);
        scroller.updateUi();
        updateUiPos();
    }

    @Override
    public void setFullyClosed() {
        super.setFullyClosed();
        // Repeats the hidden-state reset so the base class's fully-closed path leaves this panel
        // consistent as well.
        currentBounds.x = startBounds.x;
        closing = false;
        opening = false;
        visible = false;
    }

    /**
     * Positions the fixed buttons relative to currentBounds and shifts the rows horizontally with
     * the panel. The gift button uses listBottomY, so updateMenuList() must run first.
     */
    public void updateUiPos() {


        float iconSpacer = 1.1f;
        float buttonHeight = engine.mindim * 0.12f;
        if(engine.landscape) {
            buttonHeight = engine.mindim * 0.10f;
        }

        crownButton.set(currentBounds.x + currentBounds.width * 0.02f, currentBounds.y + currentBounds.height * 0.89f - buttonHeight, currentBounds.width * 0.95f, buttonHeight, false);
        // Placed 1.1 button heights below the last menu row, so the gift button moves if rows are
        // added or removed.
        giftButton.set(currentBounds.x + currentBounds.width * 0.02f, listBottomY - iconSpacer  * buttonHeight, currentBounds.width * 0.95f, buttonHeight, false);
        shop.set(currentBounds.x + currentBounds.width * -0.03f, currentBounds.y + currentBounds.height * 0.99f - buttonHeight, engine.mindim * 0.49f, buttonHeight * 0.8f, false);
        // Square bubble at 60% of the shop ribbon's height, positioned from shop.bounds, so shop
        // must be set first.
        bubble.set(currentBounds.x + currentBounds.width * 0.03f, shop.bounds.y + shop.bounds.height * 0.27f, shop.bounds.height * 0.6f, shop.bounds.height * 0.6f, false);

        for(Button b : menuList) {
            // Rows follow only in x; their y stays as updateMenuList() computed it for the current
            // bounds.
            b.bounds.x = currentBounds.x;
        }
        for(Button b : menuIcons) {
            b.bounds.x = currentBounds.x + engine.mindim * 0.04f;
        }

        // Refreshes the touch area after the layout changes so it matches the panel's new
        // position.
        setInputBounds();
    }

    @Override
    public void dispose() {

    }

    /**
     * Stores the text in title; open() resets title to an empty string each time the panel opens.
     */
    public void setTitle(String t) {
        title = t;
    }
}
