package com.briradex.engine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.desktop.DesktopActionResolver;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.element.Button;
import com.briradex.stub.chatserver.LocalChatServer;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Starts the real EngineController the way the desktop launcher joins it (desktop ActionResolver,
 * chat-server stand-in), on libGDX's headless backend with a mocked GL20, and drives its frames
 * with a scripted touch and keyboard. The stand-in answers at once; its answers are applied on the
 * next frame, as on the render thread of the running program.
 */
public class Harness {

    /**
     * Cleared and flushed by start(true) before each engine is built.
     */
    public static final String PREFS = "com.drarora.chat.rooms.test.prefsGeneral";
    static final PrintStream STDOUT = System.out;
    /**
     * One headless application for the whole test run; the Gdx statics it sets are replaced on
     * every start.
     */
    static HeadlessApplication app;

    public EngineController engine;
    public LocalChatServer server;
    public float touchX, touchY;
    public boolean touched, justTouched;
    public int keyJustPressed = -1;
    ByteArrayOutputStream out;

    /**
     * A new engine, signed in, with an empty preferences file.
     */
    public static Harness start() {
        return start(true);
    }

    public static Harness start(boolean clearPrefs) {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // No loop of its own: the test runs each frame, and the posted answers with it.
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".prefs-test/";
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        // A new mock for each start, so no engine sees calls stubbed or recorded for an earlier
        // one.
        Gdx.gl = Gdx.gl20 = mockGl();
        if (clearPrefs) {
            // Flushed so the empty file is stored before the engine reads it.
            Gdx.app.getPreferences(PREFS).clear();
            Gdx.app.getPreferences(PREFS).flush();
        }
        Harness h = new Harness();
        // Before the engine is built, so create and resize already see the 540 by 960 screen and
        // the scripted input.
        h.mockScreen();
        h.server = new LocalChatServer(0);
        h.engine = new EngineController(new DesktopActionResolver(), h.server);
        h.engine.create();
        // Called here because no backend loop calls it.
        h.engine.resize(540, 960);
        h.frame();
        return h;
    }

    static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Shaders compile and link; every other query answers 0.
        Answer<Void> status = new Answer<Void>() {
            @Override
            public Void answer(InvocationOnMock invocation) {
                int name = invocation.getArgument(1);
                ((IntBuffer) invocation.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }

    void mockScreen() {
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(540);
        when(graphics.getHeight()).thenReturn(960);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        Input input = mock(Input.class);
        when(input.getX()).thenAnswer(new Answer<Integer>() {
            @Override
            public Integer answer(InvocationOnMock invocation) {
                // Truncated to int, as the input API reports whole pixels.
                return (int) touchX;
            }
        });
        when(input.getY()).thenAnswer(new Answer<Integer>() {
            @Override
            public Integer answer(InvocationOnMock invocation) {
                // The harness works y up, libGDX input y down; this needs engine set, so input may
                // be polled only after start builds it.
                return (int) (engine.height - touchY);
            }
        });
        when(input.isTouched()).thenAnswer(new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                return touched;
            }
        });
        when(input.justTouched()).thenAnswer(new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                return justTouched;
            }
        });
        when(input.isKeyJustPressed(anyInt())).thenAnswer(new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                // Only one key can be just pressed at a time; -1 matches none.
                return (Integer) invocation.getArgument(0) == keyJustPressed;
            }
        });
        Gdx.input = input;
    }

    /**
     * In the stack and not closing.
     */
    public boolean isOpen(EngineController.FragmentStateType type) {
        FragmentBase fragment = engine.game.getFragment(type);
        // Closing fragments stay in the list until their close finishes, so the list alone is not
        // enough.
        return engine.fragmentManager.getOpenFragments().contains(fragment) && !fragment.closing;
    }

    public void frame() {
        // Posted answers run before render, so a frame sees what was posted before it.
        app.executeRunnables();
        engine.render();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /**
     * Presses and releases at (x, y), y up, then lets a few frames pass.
     */
    public void tap(float x, float y) {
        touchX = x;
        touchY = y;
        touched = true;
        justTouched = true;
        frame();
        // justTouched holds for exactly one frame; the release and three more frames let the tap's
        // effects run.
        justTouched = false;
        touched = false;
        frames(3);
    }

    public void tap(Rectangle r) {
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    public void tap(Button b) {
        // Uses the button's current bounds, so it must already be laid out.
        tap(b.bounds);
    }

    /**
     * A key as the desktop backend hands it on: keyDown, then the typed character if any.
     */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            engine.inputProcessor.keyTyped(c);
        }
        frame();
    }

    public void press(int keycode) {
        // Sent through the input processor, unlike pressPolled, which only the engine's polling
        // sees.
        engine.inputProcessor.keyDown(keycode);
        frame();
    }

    /**
     * Presses a key that the engine polls (Esc), for one frame.
     */
    public void pressPolled(int keycode) {
        keyJustPressed = keycode;
        frame();
        // Just pressed for one frame only; the second frame lets its effects apply.
        keyJustPressed = -1;
        frame();
    }

    /**
     * Records what the program prints (the stand-in's request lines, the log), from now on.
     */
    public void recordOutput() {
        out = new ByteArrayOutputStream();
        // Auto-flush, so output() holds everything printed so far.
        System.setOut(new PrintStream(out, true));
    }

    public String output() {
        return out.toString();
    }

    public static void stopRecording() {
        // Call after each test that records, or later tests keep printing into the old buffer.
        System.setOut(STDOUT);
    }
}
