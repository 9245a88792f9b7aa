/*
 * Slides a menu panel in from the left edge of the screen and fills its scroller with rows of room
 * groups: one Suggested row for the current room, the user's favorites, and the last visited
 * walls. open sizes the panel off-screen and calls loadContents to rebuild the pane. Each visible
 * render frame then advances the opening wobble or the closing slide, runs any deferred expand,
 * collapse or reload work, and draws the background and scroller inside a scissor rectangle.
 * expandFavs and expandLast only set flags, which render consumes at the start of the next visible
 * frame. currentBounds, opening and closing come from FragmentBase and are shared with it through
 * super.open, close and the setFully hooks.
 */
package com.drarora.ui.fragments;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.BubbleGuide;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.orm.RoomGroupCG;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Pane;
import com.briradex.engine.ui.slides.SlideBoardPair;
import com.briradex.engine.ui.slides.SlideDots;
import com.briradex.engine.ui.slides.SlideTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeftFragment extends FragmentBase {

    /**
     * True from the moment open starts until the closing slide reaches startBounds; render,
     * updateInput, toggle and close all branch on it.
     */
    public boolean visible;
    EngineController engine;
    Pane pane;
    /**
     * targetBounds is the fully open rectangle at x 0; startBounds is the same size shifted one
     * width to the left, so it is fully off-screen. Both are created in init and sized in open.
     */
    Rectangle targetBounds;
    Rectangle startBounds;
    TextureRegion background;

    /**
     * Seconds since opening began; drives the logarithmic decay of the wobble in updateOpen.
     */
    float openAge;
    float wobbleIntensity;
    /**
     * Dim level that rises toward 0.58 in updateOpen and falls toward 0 in updateClose.
     */
    float screenAlpha;

    String title;

    List <Button> menuList;
    List<String> menuNames;

    /**
     * Section toggle states read by expandFavs and expandLast; loadContents resets both to false
     * because it rebuilds the pane without the extra rows.
     */
    boolean favsExpanded;
    boolean lastExpanded;
    boolean reloadScheduled;

    /**
     * Deferred-work flags: setters only raise them, and render clears each one immediately before
     * calling the matching method.
     */
    boolean removeFavsScheduled;
    boolean removeSugScheduled;
    boolean removeLastScheduled;

    boolean expandFavsScheduled;
    boolean expandLastScheduled;
    boolean expandSugScheduled;

    /**
     * Number of entries per section shown inline before a dots slide is added instead; init sets
     * it to 8.
     */
    int maxFavs;

    /**
     * Rows inserted by the most recent expand, kept so that a later collapse can reach them; each
     * new expand clears the list before refilling it.
     */
    List <SlideBoardPair> extraFavSlides;
    List <SlideBoardPair> extraLastSlides;
    List <SlideBoardPair> extraSugSlides;

    SlideDots slideDotsFavs;
    SlideDots slideDotsLast;

    Rectangle avRect;

    Button avatarPlaceholder;
    Button menuButton;
    Button back;

    /**
     * Only creates the pane and the extra-row lists. init must run before open, because open
     * writes into targetBounds and startBounds, which init creates.
     */
    public LeftFragment(EngineController engine, EngineController.FragmentStateType fragmentStateType) {

        super(engine, fragmentStateType);

        this.engine = engine;
        pane = new Pane(engine);
        extraFavSlides = new ArrayList<>();
        extraLastSlides = new ArrayList<>();
        extraSugSlides = new ArrayList<>();

    }

    public void init() {

        visible = false;
        opening = false;
        closing = false;
        screenAlpha = 0;
        targetBounds = new Rectangle();
        startBounds = new Rectangle();

        background = new TextureRegion(engine.game.assetProvider.atlas.findRegion("ui/sideBarBg"));
        // Mirrors the side bar texture horizontally.
        background.flip(true, false);

        buildMenuList();

        // A 1x1 placeholder registered with the bubble guide under MENU_AVATAR; updateUiPos later
        // copies the user's avatar bounds onto it.
        avatarPlaceholder = new Button(engine, 0, 0, 1, 1, false);
        avatarPlaceholder.registerWithBubble(BubbleGuide.BubbleType.MENU_AVATAR, -1);


        menuButton = new Button(engine, 0, 0, 1, 1, true);
        menuButton.setIcon(engine.game.assetProvider.menuIcon);
        menuButton.setColor(new Color(1, 1, 1, 1));
        menuButton.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        menuButton.setWobbleReact(true);
        menuButton.setSound(engine.game.assetProvider.buttonSound);
        avRect = new Rectangle(0, 0, 1, 1);

        maxFavs = 8;
    }

    /**
     * Fixes the labels in display order. The buttons themselves are built in updateMenuList, which
     * needs currentBounds and loaded assets.
     */
    public void buildMenuList() {
        menuNames = new ArrayList<>();
        menuNames.add("Rooms");
        menuNames.add("Friends");
        menuNames.add("Settings");
        menuNames.add("Ad Free");

        menuList = new ArrayList<>();
    }

    public void updateMenuList() {

        // Every call discards the previous buttons and builds new ones from menuNames.
        menuList.clear();

        float offset = 0;
        for (String name : menuNames) {

            Button b;
            b = new Button(engine, 0, 0, 1, 1, false);

            // A label with no matching branch keeps a null icon and is only logged; Ad Free takes
            // this path.
            TextureRegion tr = null;

            if (name.equalsIgnoreCase("rooms")) {
                tr = engine.game.assetProvider.roomHome;
            } else if (name.equalsIgnoreCase("friends")) {
                tr = engine.game.assetProvider.friends;
            } else if (name.equalsIgnoreCase("messages")) {
                tr = engine.game.assetProvider.mailProf;
            } else if (name.equalsIgnoreCase("home")) {
                tr = engine.game.assetProvider.roomHome;
            } else if (name.equalsIgnoreCase("settings")) {
                tr = engine.game.assetProvider.settings;
            }

            if (tr != null) {
                b.setIcon(tr);
            } else {
                SmartLog.log("null texture! " + name);
            }


            // Buttons stack downward from 67% (landscape) or 68% (portrait) of the panel height.
            // For example, in portrait with engine.height 1920, each button is 130.56 tall and the
            // first one's top sits at currentBounds.y + 0.68 * currentBounds.height.
            if (engine.landscape) {
                float height = engine.height * 0.078f;
                b.set(currentBounds.x + currentBounds.width * 0.02f, currentBounds.y + currentBounds.height * 0.67f - offset - height, currentBounds.width * 0.88f, height, false);

            } else {
                float height = engine.height * 0.068f;
                b.set(currentBounds.x + currentBounds.width * 0.02f, currentBounds.y + currentBounds.height * 0.68f - offset - height, currentBounds.width * 0.85f, height, false);
            }

            if (name.equalsIgnoreCase("Friends")) {
                b.setIconColor(new Color(0, 0.8f, 0, 1));
            }

            b.setColor(new Color(1, 1, 1, 1));
            b.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
            b.setWobbleReact(true);
            b.setLabel(name);
            b.setSound(engine.game.assetProvider.buttonSound);
            b.setTextAlignment(Align.left);

            if (name.equalsIgnoreCase("rooms")) {
                b.setIconShrinker(0.1f);
            }

            if (name.equalsIgnoreCase("friends")) {
                b.setIconShrinker(0.02f);
            }

            if (name.equalsIgnoreCase("settings")) {
                b.setIconShrinker(0.02f);
            }

            if (name.equalsIgnoreCase("store")) {
                b.setIconShrinker(0.12f);
            }

            if (name.equalsIgnoreCase("rooms")) {
                b.setExtraIconSpacer( engine.mindim * 0.04f);
            }

            if (name.equalsIgnoreCase("friends")) {
                b.setExtraIconSpacer( engine.mindim * 0.04f);
            }

            if (name.equalsIgnoreCase("settings")) {
                b.setExtraIconSpacer( engine.mindim * 0.04f);
            }

            if (name.equalsIgnoreCase("store")) {
                b.setExtraIconSpacer( engine.mindim * 0.04f);
            }

            // Each following button is placed one button height plus 1% of mindim lower than the
            // one before.
            offset += b.bounds.height + engine.mindim * 0.01f;


            if (name.equalsIgnoreCase("messages")) {
                b.registerWithBubble(BubbleGuide.BubbleType.PRIVATE_MESSAGES, -1);
                // Shifts the bubble left by 56% and down by 7% of the button's drawn size.
                engine.bubbleGuide.adjustButton(BubbleGuide.BubbleType.PRIVATE_MESSAGES, -1, b.drawBounds.width * -0.56f, b.drawBounds.height * -0.07f, 0, 0);
            }

            menuList.add(b);
        }

    }

    /**
     * A closed panel opens without a callback.
     */
    public void toggle() {

        if (visible) {
            close();
        } else {
            open(false);
        }

    }

    public void open(boolean callback) {
        // Pending work is cleared even when the panel is already visible, so a queued expand or
        // collapse cannot run against the pane that loadContents rebuilds below.
        removeLastScheduled = false;
        removeFavsScheduled = false;
        removeSugScheduled = false;

        expandFavsScheduled = false;
        expandLastScheduled = false;
        expandSugScheduled = false;

        if (!visible) {
            super.open(callback);

            // The panel height leaves 2.7 row heights free. For example, with mindim 1080 and
            // height 1920, the row height is 84.24 and heightAdj is 1692.6; in portrait the width
            // is 0.68 * 1080 = 734.4, so startBounds.x is -734.4.
            float height = engine.mindim * 0.078f;
            float heightAdj = engine.height - height * 2.7f;

            if (engine.landscape) {
                targetBounds.set(0, 0, engine.width * 0.48f, heightAdj);
                targetBounds.setX(0);
                startBounds.set(0 - targetBounds.width, 0, targetBounds.width, heightAdj);
                currentBounds.set(startBounds);

            } else {
                targetBounds.set(0, 0, engine.width * 0.68f, heightAdj);
                targetBounds.setX(0);
                startBounds.set(0 - targetBounds.width, 0, targetBounds.width, heightAdj);
                currentBounds.set(startBounds);
            }


            title = "";
            if (menuButton != null) {
                // The menu buttons need textures from the asset provider, so they are rebuilt only
                // after the initial assets have loaded; otherwise menuList keeps its earlier
                // buttons.
                if (engine.game.assetProvider.INITIAL_ASSETS_LOADED) {
                    updateMenuList();
                    updateUiPos();
                }
            }

            visible = true;
            opening = true;
            closing = false;
            openAge = 0;
            wobbleIntensity = 1;
            screenAlpha = 0;
            currentBounds.set(startBounds);

            for (Button b : menuList) {
                b.setWobbleReact(true);
            }

        }
        // Runs on every call, including when the panel is already visible, so opening it again
        // refreshes the lists.
        loadContents();
    }

    public void loadContents() {

        // The scroller is sized to the fully open rectangle; updateOpen and updateClose then move
        // it to currentBounds on every frame.
        scroller.clear();
        scroller.init(targetBounds.x, targetBounds.y, targetBounds.width, targetBounds.height * 1.0f);
        scroller.initBlankPane(pane, "", Color.BLACK);
        scroller.addPane(pane);

        Color cyan = Color.valueOf("08c9ec");
        Color green = Color.valueOf("08e971");
        Color pink = Color.valueOf("e678a9");

        SlideTitle title;
        SlideBoardPair pair;

        boolean createDots = false;
        favsExpanded = false;
        lastExpanded = false;

        // SUGGESTED

        title = new SlideTitle(engine);
        title.init("Suggested", pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane, pink);
        title.setTextAlign(Align.left);
        pane.addSlide(title);

        pair = new SlideBoardPair(engine);
        // The Suggested row shows the current room's group alone, with no partner.
        pair.init(engine.roomManager.getCurrentRoom().getRoomGroup(), null, pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane);
        pane.addSlide(pair);


        title = new SlideTitle(engine);
        title.init("Liked", pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane, cyan);
        title.setTextAlign(Align.left);
        pane.addSlide(title);

        // FAVS
        int count = -1;
        // Entries are paired into rows of two: even indices start a row and odd ones are skipped
        // as partners. Five favorites give rows (0,1), (2,3) and (4,none).
        for (RoomGroupCG rgcg : engine.initializer.getSelf().favorites) {
            count++;

            // With maxFavs 8 the inline rows cover indices 0..7; reaching index 8 stops the loop
            // and adds a dots slide, so the remaining favorites load only when the dots expand.
            // Eight favorites give four rows and no dots; nine give four rows plus dots.
            if (count >= maxFavs) {
                createDots = true;
                break;
            }

            if (count % 2 == 1) {
                continue;
            }

            pair = new SlideBoardPair(engine);

            RoomGroupCG rgcg2 = null;
            // The last entry at an even index has no partner, so the row's second slot stays null.
            if (count < engine.initializer.getSelf().favorites.size()-1) {
                rgcg2 = engine.initializer.getSelf().favorites.get(count + 1);
            }

            pair.init(rgcg, rgcg2, pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane);
            pane.addSlide(pair);
        }

        if (createDots) {
            slideDotsFavs = new SlideDots(engine);
            // The "favs" tag is what getDotsIndex matches when doExpandFavs inserts rows in front
            // of these dots.
            slideDotsFavs.init("", pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane, green, "favs");
            pane.addSlide(slideDotsFavs);
        }

        // LAST

        title = new SlideTitle(engine);
        title.init("Last Visited", pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane, green);
        title.setTextAlign(Align.left);
        pane.addSlide(title);

        createDots = false;
        count = -1;
        // Uses the same pairing and maxFavs cut-off as favorites. The partner is read by index
        // from getLastWalls(), while iteration runs over getLastWallsAndFilter().
        for (RoomGroupCG rgcg : engine.wallManager.getLastWallsAndFilter()) {
            count++;

            if (count >= maxFavs) {
                createDots = true;
                break;
            }

            if (count % 2 == 1) {
                continue;
            }

            pair = new SlideBoardPair(engine);

            RoomGroupCG rgcg2 = null;
            if (count < engine.wallManager.getLastWalls().size()-1) {
                rgcg2 = (RoomGroupCG) engine.wallManager.getLastWalls().get(count + 1);
            }

            pair.init(rgcg, rgcg2, pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane);
            pane.addSlide(pair);

        }

        if (createDots) {
            SlideDots dots = new SlideDots(engine);
            // Tagged "last" for getDotsIndex; unlike the favorites dots, it is not kept in a
            // field.
            dots.init("", pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane, green, "last");
            pane.addSlide(dots);
        }

        pane.setBackgroundVisibility(false);
        pane.setPaddingYTop(engine.mindim * 0.02f);
        scroller.updateUi();
    }

    public void close() {
        // Logs the caller's stack on every call. Only a visible panel reaches super.close, which
        // starts the closing animation.
        SmartLog.logStackTrace("LeftFragment close() trace");
        if (visible) {
            super.close();
        }
    }

    /**
     * Always consumes the back press, even when the panel is already closed.
     */
    public boolean onBackPressed() {
        close();
        return true;
    }

    /**
     * Snaps the panel off-screen and resets the main camera without animating and without calling
     * setFullyClosed, so the base class close hooks do not run.
     */
    public void forceClose() {
        currentBounds.x = startBounds.x;
        closing = false;
        visible = false;
        engine.mainCamera.setToOrtho(false, engine.width, engine.height);
    }

    /**
     * Draws nothing at all while the panel is not visible, so deferred flags wait until it is
     * visible again.
     */
    public void render(SpriteBatch batch, float delta) {

        if (visible) {

            if (opening) {
                updateOpen(delta);
            } else if (closing) {
                updateClose(delta);
            }

            // Deferred work runs in a fixed order: expand favorites, expand last, collapse
            // favorites, collapse last, then a full reload. A reload in the same frame therefore
            // replaces any rows just inserted.
            if (expandFavsScheduled) {
                expandFavsScheduled = false;
                doExpandFavs();
            }

            if (expandLastScheduled) {
                expandLastScheduled = false;
                doExpandLast();
            }

            if (removeFavsScheduled) {
                removeFavsScheduled = false;
                doRemoveFavs();
            }

            if (removeLastScheduled) {
                removeLastScheduled = false;
                doRemoveLast();
            }

            if (reloadScheduled) {
                reloadScheduled = false;
                loadContents();
            }

            // Clips drawing to the panel's vertical span across the full screen width.
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
            Gdx.gl.glScissor(0, (int) currentBounds.y, (int) engine.width, (int) currentBounds.height);

            batch.begin();

            batch.setColor(1, 1, 1, 1);
            // While the wobble pushes the panel right of its target, this fills the gap between
            // the screen edge and the panel's left edge.
            if (currentBounds.x > targetBounds.x)
                batch.draw(engine.game.assetProvider.pane, 0, currentBounds.y, currentBounds.x, currentBounds.height);
            // The background starts 30% of the width left of the panel and is 1.3 widths wide, so
            // its right edge lines up with the panel's right edge while the left side extends
            // off-screen.
            batch.draw(engine.game.assetProvider.pane, currentBounds.x - currentBounds.width * 0.3f, currentBounds.y, currentBounds.width * 1.3f, currentBounds.height);
            batch.setColor(1, 1, 1, 1);

            scroller.render(batch, delta, 0, 1);

            batch.end();

            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

        }

    }

    public void updateInput(float delta) {

        super.updateInput(delta);

        if (visible) {
            scroller.updateInput(delta);
        }
    }

    /**
     * A touch outside the bounds closes the panel unless it is still opening.
     */
    protected void onTouchOutsideBounds() {
        if (!opening) {
            close();
        }
        // Touch y is flipped from top-origin to bottom-origin before comparing. A touch to the
        // right of the panel and below its top edge rebinds engine input; both conditions are
        // always evaluated.
        if ((Gdx.input.getX() > currentBounds.getX() + currentBounds.getWidth() & (engine.height - Gdx.input.getY() < currentBounds.y + currentBounds.height))) {
            engine.bindInput();
        }
    }

    @Override
    public void updateOpen(float delta) {

        // The dim rises 2 per second and reaches its 0.58 cap after 0.29 s.
        openAge += delta;
        screenAlpha += 2 * delta;
        if (screenAlpha > 0.58f) screenAlpha = 0.58f;
        // The intensity is positive while openAge * 1.6 is below 1 and turns negative after 0.625
        // s. That sign change ends the opening, so the animation lasts about 0.625 s whatever the
        // frame rate.
        wobbleIntensity = (float) Math.log(openAge * 1.6f) * -0.17f;

        // The panel oscillates around its target with a decaying amplitude. At openAge 0.1, the
        // intensity is about 0.31 and cos(1.5) is about 0.07, so x is about 0.022 widths left of
        // target.
        currentBounds.x = targetBounds.x - ((float) Math.cos(openAge * 15f) * targetBounds.width * wobbleIntensity);

        if (wobbleIntensity < 0) {
            currentBounds.x = targetBounds.x;
            opening = false;
            setFullyOpen();
        }

        scroller.set(currentBounds.x, currentBounds.y, currentBounds.width, currentBounds.height);
        scroller.updateUi();
        updateUiPos();
    }

    /**
     * Calls the base hook first, then pins the panel exactly at its target so no leftover wobble
     * offset remains.
     */
    protected void setFullyOpen() {
        super.setFullyOpen();
        currentBounds.x = targetBounds.x;
        opening = false;
    }

    @Override
    public void updateClose(float delta) {

        // The dim falls 3 per second and is clamped at zero.
        screenAlpha -= 3 * delta;
        if (screenAlpha < 0) screenAlpha = 0;

        if (currentBounds.x > startBounds.x) {
            // The panel slides left 4 widths per second, so a full close takes about 0.25 s.
            currentBounds.x -= 4.0f * delta * targetBounds.width;
        }

        // Closing finishes only once x passes below startBounds.x; it then snaps back to it and
        // hides the panel.
        if (currentBounds.x < startBounds.x) {

            currentBounds.x = startBounds.x;
            closing = false;
            visible = false;
            setFullyClosed();

        }

        scroller.set(currentBounds.x, currentBounds.y, currentBounds.width, currentBounds.height);
        scroller.updateUi();
        updateUiPos();
    }

    /**
     * Resets all animation flags and the position as well as calling the base hook, so calling it
     * directly also leaves a consistent closed state.
     */
    public void setFullyClosed() {
        super.setFullyClosed();
        currentBounds.x = startBounds.x;
        closing = false;
        opening = false;
        visible = false;
    }

    /**
     * Called every animation frame and once from open, so everything here must follow
     * currentBounds.
     */
    public void updateUiPos() {
        float height = engine.mindim * 0.078f;
        if (engine.landscape) {
            // The menu button sits in the top-left corner at 99% of the panel height, 6% of the
            // screen width wide in landscape and 12% in portrait.
            menuButton.set(currentBounds.x + currentBounds.width * 0.02f, currentBounds.y + currentBounds.height * 0.99f - height, engine.width * 0.06f, height, false);
        } else {
            menuButton.set(currentBounds.x + currentBounds.width * 0.02f, currentBounds.y + currentBounds.height * 0.99f - height, engine.width * 0.12f, height, false);
        }

        // The avatar bubble target follows the avatar only for an official user whose self record
        // is loaded; otherwise it keeps its last bounds.
        if (engine.connectionManager.isOFFICIAL_USER() && engine.initializer.getSelf() != null) {
            avatarPlaceholder.set(engine.initializer.getSelf().avatar.avatarBounds.x, engine.initializer.getSelf().avatar.avatarBounds.y, engine.initializer.getSelf().avatar.avatarBounds.width, engine.initializer.getSelf().avatar.avatarBounds.height);
        }

        // Only x follows the slide; the vertical layout from updateMenuList is kept.
        for (Button b : menuList) {
            b.bounds.x = currentBounds.x;
        }

        // The input rectangle is refreshed after moving, so outside-touch detection uses the
        // current position.
        setInputBounds();
    }

    @Override
    public void dispose() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Alternates between scheduling an expand and scheduling a collapse; the work itself happens
     * in render.
     */
    public void expandFavs() {
        if (!favsExpanded) {
            expandFavsScheduled = true;
            favsExpanded = true;
        } else {
            removeFavsScheduled = true;
            favsExpanded = false;
        }
    }

    /**
     * getDotsIndex must run before any insertion, because every row is inserted at this single
     * index.
     */
    private void doExpandFavs() {

        int index = getDotsIndex("favs");

        int count  = -1;
        extraFavSlides.clear();

        for (RoomGroupCG rgcg : engine.initializer.getSelf().favorites) {
            count++;

            // Picks up where loadContents stopped: the inline rows end with index maxFavs - 1
            // (7), the partner of 6, so the even test below starts the rows here at 8.
            if (count < maxFavs - 1) {
                continue;
            }

            // Even indices only; each row takes the next index as its partner.
            if (count % 2 == 1) {
                continue;
            }

            SlideBoardPair pair = new SlideBoardPair(engine);
            RoomGroupCG rgcgNext = null;

            if (count < engine.initializer.getSelf().favorites.size()-1) {
                rgcgNext = engine.initializer.getSelf().favorites.get(count+1);
            }

            pair.init(rgcg, rgcgNext, pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane);
            extraFavSlides.add(pair);
        }

        // Each insert at the same index pushes the earlier ones down, so reversing first restores
        // list order. For rows A(8,9) and B(10,11), B goes in and then A, giving A, B, dots.
        Collections.reverse(extraFavSlides);
        for (SlideBase s : extraFavSlides) {
            pane.addSlide(index, s);
        }

        scroller.scheduleUiUpdate();
    }

    /**
     * Collapses the extra rows instead of removing them; they stay in extraFavSlides until the
     * next expand clears the list.
     */
    private void doRemoveFavs() {
        for (SlideBoardPair sbp : extraFavSlides) {
            sbp.collapse();
        }
        scroller.scheduleUiUpdate();
    }

    private void doRemoveLast() {
        for (SlideBoardPair sbp : extraLastSlides) {
            sbp.collapse();
        }
        scroller.scheduleUiUpdate();
    }

    private void doExpandLast() {

        // Works like doExpandFavs on the last visited list, inserting before the dots tagged
        // "last".
        int index = getDotsIndex("last");

        int count = -1;

        extraLastSlides.clear();

        for (RoomGroupCG rgcg : engine.wallManager.getLastWallsAndFilter()) {
            count++;

            if (count < maxFavs - 1) {
                continue;
            }

            if (count % 2 == 1) {
                continue;
            }

            SlideBoardPair pair = new SlideBoardPair(engine);
            RoomGroupCG rgcgNext = null;

            if (count < engine.wallManager.getLastWalls().size()-1) {
                rgcgNext = (RoomGroupCG) engine.wallManager.getLastWalls().get(count+1);
            }

            pair.init(rgcg, rgcgNext, pane.drawBounds.x, pane.drawBounds.y, pane.drawBounds.width, pane);
            extraLastSlides.add(pair);
        }

        Collections.reverse(extraLastSlides);
        for (SlideBase s : extraLastSlides) {
            pane.addSlide(index, s);
        }

        scroller.scheduleUiUpdate();
    }

    public void expandLast() {

        if (!lastExpanded) {
            expandLastScheduled = true;
            lastExpanded = true;
        } else {
            removeLastScheduled = true;
            lastExpanded = false;
        }
    }

    /**
     * Returns the pane position of the first dots slide whose tag equals what.
     */
    private int getDotsIndex(String what) {

        int i = 0;
        for (SlideBase s : pane.getSlides()) {
            if (s instanceof SlideDots) {
                if (((SlideDots) s).what.equals(what)) {
                    return i;
                }
            }
            i++;
        }
        // With no matching dots slide, expanded rows are inserted at the top of the pane.
        return 0;
    }
}
