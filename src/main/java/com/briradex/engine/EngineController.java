/*
 * libGDX calls create() once, then render() every frame and resize() when the window changes.
 * EngineController owns the size fields, the two cameras, one shared SpriteBatch and a reference
 * to every manager; many managers take the engine and read these fields. Each frame resets
 * inputBound and lets one queued image load. It then passes input from the alert layer down to the
 * room stage. Finally it clears the screen and draws the room stage, fragments, right menu and
 * alerts in that order, switching cameras between them. The manager fields stay null until
 * create() has run.
 */
package com.briradex.engine;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.assets.AssetCacher;
import com.briradex.engine.input.InputManager;
import com.briradex.engine.input.MyInputProcessor;
import com.briradex.engine.interfacing.ActionResolver;
import com.briradex.engine.interfacing.AssetProviderBase;
import com.briradex.engine.interfacing.GameBase;
import com.briradex.engine.network.ChatServer;
import com.briradex.engine.network.ConnectionManager;
import com.briradex.engine.network.NetManager;
import com.briradex.engine.network.UserPrefs;
import com.briradex.engine.specialization.Specializer;
import com.briradex.engine.ui.EmojiPainter;
import com.briradex.engine.ui.element.RightFragment;
import com.briradex.engine.ui.element.RoomStage;

import java.util.Random;

/**
 * The application: builds every manager at start, runs input top layer first and then draws
 * bottom layer first on each frame. Sizes are in screen pixels, y up.
 */
public class EngineController implements ApplicationListener {

    public enum FragmentStateType {
        CHAT,
        ROOM_LIST,
        VIP_MENU,
        FRIENDS,
        SETTINGS,
        MOD_OVERVIEW,
        PROFILE,
        PROFILE_CONTENT_AGREEMENT,
        GENERAL,
        REPORT,
        VIP_POPUP,
        VIP_GIFT_FRIENDS
    }

    public enum GeneralFragmentStateType {
        DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD,
        DOWNLOAD_MAIN_APP_FOR_IAPS,
        UPGRADE_APP,
        UPLOAD_PIC_DISCLAIMER,
        GENERAL_WARNING,
        GENERAL_TEXT,
        DELETE_CORRESPONDENCE,
        UNBLOCK_ARE_YOU_SURE,
        SIGN_OUT,
        DISABLE_PMS_ARE_YOU_SURE,
        PMS_FROM_FRIENDS_ONLY_ARE_YOU_SURE,
        UNMUTE_ARE_YOU_SURE,
        RESTORE_UPLOAD_ARE_YOU_SURE,
        UNHIDE_CONTENT_ARE_YOU_SURE
    }

    public enum EngineStateType {
        HOME
    }

    public GameBase game;
    /**
     * mindim is the shorter side, so sizes scaled by it keep their proportions in either
     * orientation; the 540 by 960 launcher window gives mindim 540 and landscape false.
     */
    public float width, height, mindim;
    public boolean landscape;
    // Cleared at the start of each frame; set by bindInput() once a layer has taken the input.
    boolean inputBound;
    public Random generator;
    // Shoved by the right menu; the room stage and the fragments are drawn through it.
    public OrthographicCamera mainCamera;
    // Never moved; the right menu and the alerts are drawn through it.
    OrthographicCamera uiCamera;
    SpriteBatch batch;

    public ActionResolver actionResolver;
    ChatServer chatServer;
    public MyInputProcessor inputProcessor;
    public InputManager inputManager;
    public ConnectionManager connectionManager;
    public NetManager netManager;
    public Initializer initializer;
    public Specializer specializer;
    public EngineState state;
    public FragmentManager fragmentManager;
    public UserPrefs userPrefs;
    public EmojiPainter emojiPainter;
    public BubbleGuide bubbleGuide;
    public TransitionManager transitionManager;
    public AlertManager alertManager;
    public RoomManager roomManager;
    public WallManager wallManager;
    public PrivateMessageManager privateMessageManager;
    public AssetCacher assetCacher;
    public RightFragment rightFragment;
    public RoomStage roomStage;

    /**
     * Only stores the two collaborators; the cameras, batch and managers need the GL context and
     * are built in create().
     */
    public EngineController(ActionResolver actionResolver, ChatServer chatServer) {
        this.actionResolver = actionResolver;
        this.chatServer = chatServer;
    }

    @Override
    public void create() {
        // Set before anything else so every object built afterwards sees the real screen size;
        // InputField, for one, derives its padding from mindim when it is constructed.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        generator = new Random();
        mainCamera = new OrthographicCamera();
        uiCamera = new OrthographicCamera();
        mainCamera.setToOrtho(false, width, height);
        uiCamera.setToOrtho(false, width, height);
        batch = new SpriteBatch();

        state = new EngineState();
        transitionManager = new TransitionManager();
        bubbleGuide = new BubbleGuide();
        alertManager = new AlertManager(this);
        initializer = new Initializer();
        roomManager = new RoomManager();
        wallManager = new WallManager();
        privateMessageManager = new PrivateMessageManager();
        assetCacher = new AssetCacher(this);
        netManager = new NetManager(this, chatServer);
        connectionManager = new ConnectionManager(this);

        // The emoji set is submitted while the assets load, so the painter comes first.
        emojiPainter = new EmojiPainter(this);
        emojiPainter.init();
        // The asset provider is attached to game and loaded before the fragments and menus are
        // built, since drawing code such as AlertManager.render reads its fonts and pane through
        // engine.game.
        game = new GameBase(this);
        game.assetProvider = new AssetProviderBase(this);
        game.assetProvider.load();

        specializer = new Specializer(this);
        specializer.init();
        // UserPrefs.init() asks the server for the invite text and counts this app open.
        userPrefs = new UserPrefs(this);
        userPrefs.init();

        fragmentManager = new FragmentManager(this);
        fragmentManager.init();
        inputManager = new InputManager(this);
        inputManager.init();
        rightFragment = new RightFragment(this);
        rightFragment.init();
        game.init();
        roomStage = new RoomStage(this);

        // Installed last, after every manager the engine exposes has been built.
        inputProcessor = new MyInputProcessor(this);
        Gdx.input.setInputProcessor(inputProcessor);

        connectionManager.signIn();
        // render() only updates and draws the room stage in HOME; until this line stateType is
        // null.
        state.stateType = EngineStateType.HOME;
    }

    void setSize(float w, float h) {
        width = w;
        height = h;
        mindim = Math.min(w, h);
        landscape = w > h;
    }

    @Override
    public void resize(int w, int h) {
        // The cameras are rebuilt with the new size, then the fragments and the right menu lay
        // themselves out again.
        setSize(w, h);
        mainCamera.setToOrtho(false, width, height);
        uiCamera.setToOrtho(false, width, height);
        fragmentManager.resize();
        rightFragment.resize();
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Reset each frame so a bind from the last frame cannot block input now.
        inputBound = false;
        // Loads at most one queued image per frame.
        assetCacher.update();

        // Input, top layer first; each layer that takes the touch binds it for the layers below.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            fragmentManager.onBackPressed();
        }
        // The alert layer binds input while the waiting overlay shows, which skips the right menu
        // and the room stage; fragmentManager.updateInput is called regardless.
        alertManager.updateInput();
        if (!inputBound) {
            rightFragment.updateInput();
        }
        fragmentManager.updateInput(delta);
        if (!inputBound && state.stateType == EngineStateType.HOME) {
            roomStage.updateInput();
        }

        Gdx.gl.glClearColor(0.1f, 0.1f, 0.12f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(mainCamera.combined);
        if (state.stateType == EngineStateType.HOME && !fragmentManager.usesFullScreen()) {
            roomStage.render(batch, delta);
        }
        fragmentManager.render(batch, delta);
        batch.setProjectionMatrix(uiCamera.combined);
        rightFragment.render(batch, delta);
        // Alerts draw last so the waiting overlay and the alert box lie above every other layer.
        alertManager.render(batch, delta);
    }

    public void bindInput() {
        // Layers below the caller check this flag in render() and skip their input for the rest of
        // the frame.
        inputBound = true;
    }

    public float getAdHeight() {
        // On desktop, DesktopActionResolver answers 0.
        return actionResolver.getAdHeight();
    }

    public void startWaitingOverlay(String message) {
        alertManager.startWaitingOverlay(message);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch is released here.
        batch.dispose();
    }
}
