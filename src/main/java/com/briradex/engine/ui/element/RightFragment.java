/*
 * Slides a panel in from the right screen edge that shows the player's avatar, a title and a
 * column of menu buttons that open other screens. Call init once to load the background, build the
 * menu names and create the buttons; it ends by calling resize, which sets the bounds. open and
 * close only set flags. Each frame, render advances the movement through updateOpen or
 * updateClose, which move drawBounds and shift the main camera by half of each step. updateInput
 * turns taps into screen changes, chosen by button label. drawBounds is shared state: the
 * animation writes it, and the drawing and button layout read from it.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.BubbleGuide;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class RightFragment {

    /**
     * Source of screen size, orientation, assets, preferences and the main camera, all read on
     * each use.
     */
    EngineController engine;

    public boolean visible;
    /**
     * While opening is true, render calls updateOpen and never updateClose, so a close requested
     * mid-open only starts once the open has landed.
     */
    boolean opening;
    boolean closing;
    /**
     * Seconds since the last open; drives the decaying wobble in updateOpen.
     */
    float openAge;
    float wobbleIntensity;

    /**
     * Current panel rectangle; moves between startBounds, just off the right edge, and
     * targetBounds, flush with the right edge.
     */
    Rectangle drawBounds;
    Rectangle startBounds;
    Rectangle targetBounds;

    List<String> menuNames;
    List<Button> menuList;

    String title;

    /**
     * Alpha of the black pane that dims the scene left of the panel; kept between 0 and .58.
     */
    float screenAlpha;

    Button back;
    Button menuButton;
    Button avatarPlaceholder;
    Rectangle avRect;

    TextureRegion background;

    float badgeWidth;
    /**
     * Makes sure the avatar popup info is requested only once per instance, on the first open.
     */
    boolean avLookedUp;


    public RightFragment(EngineController engine) {
        this.engine = engine;
    }

    public void init() {
        this.visible = false;
        this.opening = false;
        this.closing = false;
        this.screenAlpha = 0f;

        this.targetBounds = new Rectangle();
        this.drawBounds = new Rectangle();
        this.startBounds = new Rectangle();

        // The region is flipped horizontally so the sidebar art faces the left edge of the panel.
        this.background = new TextureRegion(engine.game.assetProvider.atlas.findRegion("ui/sideBarBg") );
        this.background.flip(true,false);

        buildMenuList();

        this.avatarPlaceholder = new Button(engine, 0, 0, 1, 1, false);
        this.avatarPlaceholder.registerWithBubble(BubbleGuide.BubbleType.MENU_AVATAR, -1);
        this.menuButton = new Button( engine, 0, 0, 1, 1, true);
        this.menuButton.setIcon(engine.game.assetProvider.menuIcon);
        this.menuButton.setColor(new Color( 1, 1, 1, 1 ));
        this.menuButton.setColorDepressed(new Color( .35f, .35f, .35f, 1 ));
        this.menuButton.setWobbleReact(true);
        this.menuButton.setSound(engine.game.assetProvider.buttonSound);

        this.avRect = new Rectangle(0,0,1,1);

        // resize also lays out the menu buttons, but only after menuButton exists and the initial
        // assets are loaded.
        resize();
    }

    // Recomputes the panel bounds for the current screen size
    public void resize() {
        // Panel is 28% of screen width in landscape and 58% in portrait. For example, a 1000-wide
        // landscape screen gives target x 720 and width 280, with start x 1000. drawBounds is
        // reset to start, so a resize leaves the panel off screen.
        float h = engine.height;

        // Check current orientation
        if (engine.landscape) {
            this.targetBounds.set(0, 0, engine.width * .28f, h);
            this.targetBounds.setX(engine.width - this.targetBounds.width);

            this.startBounds.set(engine.width, 0, this.targetBounds.width, h);
            this.drawBounds.set(this.startBounds);
        } else {
            this.targetBounds.set(0, 0, engine.width * .58f, h);
            this.targetBounds.setX(engine.width - this.targetBounds.width);

            this.startBounds.set(engine.width, 0, this.targetBounds.width, h);
            this.drawBounds.set(this.startBounds);
        }

        // Any title set earlier is cleared on every resize.
        this.title = "";

        if (this.menuButton != null && engine.game.assetProvider.INITIAL_ASSETS_LOADED) {
            updateMenuList();
            updateUiPos();
        }
    }

    // Builds the list of menu entries to show
    public void buildMenuList() {
        // Names are the labels of the buttons and pick their icons and actions. Their order is the
        // top-to-bottom order of the buttons.
        menuNames = new ArrayList<String>();
        menuNames.add("Rooms");
        menuNames.add("Friends");
        menuNames.add("Settings");
        // "Ad Free" is only listed when the user preferences ask for an upgrade prompt.
        if (engine.userPrefs.shouldShowUpgradeRequest()) {
            menuNames.add("Ad Free");
        }
        menuNames.add("Mod");

        // Left empty here; updateMenuList fills it from menuNames.
        menuList = new ArrayList<>();
    }

    public void updateMenuList() {
        // Rebuilds every button from scratch, so calling it again does not add duplicates.
        menuList.clear();
        float offset = 0;
        for (String m: this.menuNames) {
            Button b = new Button(engine, 0,0,1,1, false);

            TextureRegion tex = null;

            if (m.equalsIgnoreCase("rooms")) { tex = engine.game.assetProvider.roomHome; }
            else if (m.equalsIgnoreCase("friends")) { tex = engine.game.assetProvider.friends; }
            else if (m.equalsIgnoreCase("messages")) { tex = engine.game.assetProvider.mailProf; }
            else if (m.equalsIgnoreCase("home")) { tex = engine.game.assetProvider.roomHome; }
            else if (m.equalsIgnoreCase("settings")) { tex = engine.game.assetProvider.settings; }
            else if (m.equalsIgnoreCase("mod")) { tex = engine.game.assetProvider.modGavel; }
            else if (m.equalsIgnoreCase("ad free")) { tex = engine.game.assetProvider.removeAds; }

            // A label with no matching icon still gets a button, just without an icon, and the
            // missing icon is logged.
            if (tex != null) {
                b.setIcon(tex);
            } else {
                SmartLog.log("null texture! " + m);
            }

            if (engine.landscape) {
                // Buttons stack downward from 67% (landscape) or 68% (portrait) of the panel
                // height. With height 1000 and mindim 600 in landscape, bH is 78, so the first
                // button sits at y 592. offset then becomes 84, which puts the second button at y
                // 508.
                float bH = engine.height * .078f;
                b.set(this.drawBounds.x + this.drawBounds.width * .02f, this.drawBounds.y + this.drawBounds.height * .67f - offset - bH, this.drawBounds.width * .88f, bH, false);
            } else {
                float bH = engine.height * .068f;
                b.set(this.drawBounds.x + this.drawBounds.width * .02f, this.drawBounds.y + this.drawBounds.height * .68f - offset - bH, this.drawBounds.width * .85f, bH, false);
            }

            b.setColor(new Color( 1, 1, 1, 1 ));
            b.setColorDepressed(new Color( .35f, .35f, .35f, 1 ));
            b.setWobbleReact(true);
            b.setLabel(m);
            b.setSound(engine.game.assetProvider.buttonSound);
            b.setTextAlignment(Align.left);

            // Per-item icon shrink
            if (m.equalsIgnoreCase("rooms")) { b.setIconShrinker(.18f); }
            else if (m.equalsIgnoreCase("friends")) { b.setIconShrinker(.14f); }
            else if (m.equalsIgnoreCase("settings")) { b.setIconShrinker(.14f); }
            else if (m.equalsIgnoreCase("store")) { b.setIconShrinker(.15f); }
            else if (m.equalsIgnoreCase("mod")) { b.setIconShrinker(.15f); }
            else if (m.equalsIgnoreCase("ad free")) { b.setIconShrinker(.15f); }

            // (Engine size based) Valued adjustments
            if (m.equalsIgnoreCase("rooms")) { b.setExtraIconSpacer(engine.mindim * .04f); }
            else if (m.equalsIgnoreCase("friends")) { b.setExtraIconSpacer(engine.mindim * .04f); }
            else if (m.equalsIgnoreCase("settings")) { b.setExtraIconSpacer(engine.mindim * .04f); }
            else if (m.equalsIgnoreCase("store")) { b.setExtraIconSpacer(engine.mindim * .04f); }
            else if (m.equalsIgnoreCase("mod")) { b.setExtraIconSpacer(engine.mindim * .04f); }
            else if (m.equalsIgnoreCase("ad free")) { b.setExtraIconSpacer(engine.mindim * .045f); }

            // Gap between buttons is 1% of the smaller screen dimension, added on top of each
            // button's height.
            offset += b.bounds.height + engine.mindim * .01f;

            if (m.equalsIgnoreCase("messages")) {
                b.registerWithBubble(BubbleGuide.BubbleType.PRIVATE_MESSAGES, -1);
                engine.bubbleGuide.adjustButton(BubbleGuide.BubbleType.PRIVATE_MESSAGES, -1, b.drawBounds.width * -.56f, b.drawBounds.height * -.07f, 0, 0);
            }

            menuList.add(b);
        }
    }

    public void toggle() {
        if (visible) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        if (!visible) {
            // Sound, alpha reset and the jump to startBounds happen only on a real
            // hidden-to-visible change; opening an already visible panel does nothing here.
            engine.game.assetProvider.playSound(engine.game.assetProvider.rightMenuOpen, .45f);
            visible = true;
            opening = true;
            openAge = 0f;
            wobbleIntensity = 1f;

            this.screenAlpha = 0f;

            // Starting from startBounds makes the slide always begin off screen, even after a
            // forced close.
            this.drawBounds.set(this.startBounds);

            for (Button mb: this.menuList) {
                mb.setWobbleReact(true);
            }
        }

        // Look up our avatar popup info in back
        if (!avLookedUp) {
            // Runs once even when the panel was already visible, because it is guarded by
            // avLookedUp alone.
            engine.netManager.getAvatarPopupInfo(engine.initializer.getSelf(), false);
            this.avLookedUp = true;
        }
    }

    /**
     * Only raises the flag; updateClose does the actual hiding once the panel is back at
     * startBounds.
     */
    public void close() {
        if (visible) {
            this.closing = true;
        }
    }

    /**
     * Hides at once, with no animation. Resetting the camera to an orthographic view of the full
     * screen undoes any shove offset left by the slide.
     */
    public void forceClose() {
        this.drawBounds.x = this.startBounds.x;
        closing = false;
        visible = false;
        engine.mainCamera.setToOrtho(false, engine.width, engine.height);
    }

    public void render(SpriteBatch b, float delta) {
        // Animation steps run inside render, so the panel moves only while it is being rendered.
        if (visible) {
            if (opening) {
                updateOpen(delta);
            } else if (closing) {
                updateClose(delta);
            }

            b.begin();

            b.setColor(1, 1, 1, 1);
            if (this.drawBounds.x < this.targetBounds.x) {
            }

            // Background is tinted to half brightness. It is drawn 1.3 times the panel width so
            // that when the wobble pulls the panel left of its target, the area up to the right
            // edge is still covered.
            b.setColor(.5f,.5f,.5f,1);

            b.draw(background,
                    this.drawBounds.x,
                    this.drawBounds.y, this.drawBounds.width * 1.3f,  this.drawBounds.height);

            b.setColor(0,0,0,this.screenAlpha);

            // Dimming pane covers 80% of the screen width directly left of the panel and fades in
            // with screenAlpha.
            b.draw(engine.game.assetProvider.pane,
                    this.drawBounds.x - engine.width * .8f,
                    0, engine.width * .8f, this.drawBounds.height);

            b.setColor(1, 1, 1, 1);

            if (engine.initializer.getSelf() != null && engine.initializer.getSelf().avatar != null) {
                // Avatar is 20% of the panel height, centred horizontally and placed at 78%
                // (landscape) or 74% (portrait) of the height. With height 1000 that gives a
                // 200-square avatar at y 780.
                float avatarSize = this.drawBounds.height * .2f;
                float inset = 0;
                if (engine.landscape) {
                    inset = .78f;
                } else {
                    inset = .74f;
                }
                avRect.set(this.drawBounds.x + this.drawBounds.width * .5f - avatarSize * .5f,
                        this.drawBounds.y + this.drawBounds.height * inset, avatarSize, avatarSize);

                if (engine.landscape) {
                    engine.initializer.getSelf().avatar.renderSideRight(b, delta, avRect.x, avRect.y, avatarSize, avRect.x - avRect.width * .4f, avRect.width * 1.8f);
                } else {
                    engine.initializer.getSelf().avatar.renderSideRight(b, delta, avRect.x, avRect.y, avatarSize, avRect.x - avRect.width * .0f, avRect.width * 1.0f);
                }

                avatarPlaceholder.renderOverlayEffects(b, delta);
            }

            // Title
            engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium);
            engine.game.assetProvider.fontMain.setColor(1,1,1,1);
            // Title is wrapped within the middle 80% of the screen width, at 40% of the panel
            // height.
            engine.game.assetProvider.fontMain.draw(b, title,
                    engine.width * .1f,
                    this.drawBounds.y + this.drawBounds.height * .4f,
                    engine.width * .8f,
                    Align.center, true);

            boolean first = true;
            float fw = 0;
            for (Button mb: this.menuList) {
                // The Mod button is hidden from users whose moderator level is below 1;
                // updateInput skips it the same way.
                if (mb.label.equals("Mod") && engine.userPrefs.moderatorLevel < 1) continue;

                mb.render(b, delta);

                if (engine.landscape) {
                    engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium);
                } else {
                    engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleLarge);
                }

                // Label offset is taken from the first visible button's icon width
                if (first) {
                    fw = mb.iconBounds.width;
                }
                engine.game.assetProvider.fontMain.setColor(1,1,1,1);
                // Labels are drawn here rather than by the button. They are offset by the first
                // visible icon's width plus 12% of mindim, so all labels share one left margin.
                engine.game.assetProvider.fontMain.draw(b, mb.label, mb.bounds.x + fw  + engine.mindim * .12f, mb.bounds.y + mb.bounds.height * .68f, mb.bounds.width, Align.left, false);

                first = false;
            }

            b.end();
        }
    }

    public void updateInput() {
        if (visible) {
            // Check close
            if (Gdx.input.justTouched() && Gdx.input.getX() < this.drawBounds.x) {
                close();
            }

            // Menu
            for (Button mb: menuList) {
                if (mb.label.equals("Mod") && engine.userPrefs.moderatorLevel < 1) continue;

                // Each pressed button is tracked as an analytics event, opens its screen by label
                // and then closes the panel.
                if (mb.checkInput()) {
                    SmartLog.log("Right frag button pushed: " + mb.label);

                    engine.actionResolver.trackEvent("Main-Right Menu", "" + mb.label, "open");

                    // Open specified menu
                    if (mb.label.equalsIgnoreCase("Rooms")) {
                        engine.game.openFragment(EngineController.FragmentStateType.ROOM_LIST, true);
                    } else if (mb.label.equalsIgnoreCase("Friends")) {
                        engine.game.openFragment(EngineController.FragmentStateType.FRIENDS, true);
                    } else if (mb.label.equalsIgnoreCase("Settings")) {
                        engine.game.openFragment(EngineController.FragmentStateType.SETTINGS, true);
                    } else if (mb.label.equalsIgnoreCase("Messages")) { // Messages
                        engine.game.openPMOverview();
                    } else if (mb.label.equalsIgnoreCase("Ad Free")) {
                        engine.actionResolver.goToDownloadLink("RIGHT_MENU");
                    } else if (mb.label.equalsIgnoreCase("Mod")) {
                        engine.game.openFragment(EngineController.FragmentStateType.MOD_OVERVIEW, true);
                    }

                    close();
                }
            }

            // Goto Profile
            if (engine.initializer.getSelf() != null && engine.initializer.getSelf().avatar != null) {
                // Tapping the avatar opens the user's own profile. The focus user is set on both
                // the transition manager and the state before openProfile.
                if (engine.initializer.getSelf().avatar.checkInput()) {

                    engine.actionResolver.trackEvent("Main-Right Menu", "Avatar", "open");

                    // Open own profile
                    engine.transitionManager.setFocusUserNext(engine.initializer.getSelf());
                    engine.state.setFocusUser(engine.initializer.getSelf());
                    engine.game.openProfile();

                    close();
                }
            }

            // Called every frame the panel is visible, after the panel's own checks.
            engine.bindInput();
        }
    }

    // Updates the toggle open
    public void updateOpen(float delta) {
        // Alpha rises at 2 per second, so it reaches its .58 cap after about .29 s.
        openAge += delta;

        // Screen guard
        this.screenAlpha += delta * 2f;
        if (this.screenAlpha > .58f) {
            this.screenAlpha = .58f;
        }

        // Wobble effect
        float wSpeed = 1.6f;

        // Intensity is -.17 times ln(openAge × 1.6). It stays positive while openAge is under .625
        // s; for example, at .1 s it is about .31. The cosine at 15 rad/s swings the panel around
        // the target by that fraction of its width.
        wobbleIntensity = (float)Math.log(openAge * wSpeed) * - .17f;

        float lastDrawX = this.drawBounds.x;

        this.drawBounds.x = this.targetBounds.x + (float)Math.cos(openAge * 15f) * this.targetBounds.width * wobbleIntensity;


        // Adjust camera for shove
        engine.mainCamera.translate((lastDrawX - this.drawBounds.x) * .5f, 0f);
        engine.mainCamera.update();

        // Check if we've landed
        if (wobbleIntensity < 0) {
            this.drawBounds.x = this.targetBounds.x;
            opening = false;
        }

        // Keeps the buttons following the wobbling panel on every frame.
        updateUiPos();
    }

    // Updates the toggle close
    public void updateClose(float delta) {
        float lastDrawX = this.drawBounds.x;

        // Screen guard
        this.screenAlpha -= delta * 3f;
        if (this.screenAlpha < 0f) {
            this.screenAlpha = 0f;
        }

        // Fade out, slide away
        if (this.drawBounds.x < this.startBounds.x) {
            this.drawBounds.x += delta * 4f * this.targetBounds.width;
        }

        // Adjust camera for shove
        engine.mainCamera.translate((lastDrawX - this.drawBounds.x) * .5f, 0f);
        engine.mainCamera.update();

        // Check if we've landed; a resize leaves the panel at startBounds already.
        if (this.drawBounds.x >= this.startBounds.x) {
            this.drawBounds.x = this.startBounds.x;
            closing = false;
            visible = false;

            // Re-center
            engine.mainCamera.setToOrtho(false, engine.width, engine.height);
        }

        updateUiPos();
    }


    // Updates positions based on x value
    public void updateUiPos() {
        // The avatar tap region copies the avatar's own bounds, and only for official users with a
        // loaded avatar.
        if (engine.connectionManager.isOFFICIAL_USER() && engine.initializer.getSelf() != null
                && engine.initializer.getSelf().avatar != null) {
            this.avatarPlaceholder.set(engine.initializer.getSelf().avatar.avatarBounds.x,
                    engine.initializer.getSelf().avatar.avatarBounds.y,
                    engine.initializer.getSelf().avatar.avatarBounds.width,
                    engine.initializer.getSelf().avatar.avatarBounds.height);
        }

        for (Button b: this.menuList) {
            // Only x is moved, so button heights and y set in updateMenuList stay fixed. Each
            // button is aligned with the panel's left edge.
            b.bounds.x = this.drawBounds.x;
        }


    }



    public void dispose() {
    }

    public void setTitle(String s) {
        this.title = s;
    }


}
