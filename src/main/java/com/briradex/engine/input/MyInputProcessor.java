/*
 * libGDX InputProcessor that collects keyboard text, delete and backspace presses, and scroll
 * amounts in fields. Game code drains them with the get methods, each of which returns a value and
 * resets it. Enter is passed straight to the InputManager. Text added through keyTyped or
 * addToBuffer is filtered to printable ASCII 32..126. Every key and touch handler returns false,
 * so later processors still receive those events, while scrolled returns true.
 */
package com.briradex.engine.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;

public class MyInputProcessor implements InputProcessor
{
    EngineController engine;
    float lastScrolled;

    String bufferOut = "";

    /**
     * Each flag is set on key down and cleared only when read: getDeletion clears delete,
     * getBackspace clears backspace, and getBuffer clears control. keyUp never clears them.
     * Control is tracked on desktop only.
     */
    boolean bufferedBackspace, bufferedDelete, bufferedControlDown;

    public MyInputProcessor(EngineController engine)
    {
        this.engine = engine;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        if (keycode == Input.Keys.FORWARD_DEL)
        {
            SmartLog.log("DELETE DOWN!");
            bufferedDelete = true;
        }
        else if (keycode == Input.Keys.DEL)
        {
            SmartLog.log("BACKSPACE DOWN!");
            bufferedBackspace = true;
        }
        else if ( keycode == Input.Keys.CONTROL_LEFT || keycode == Input.Keys.CONTROL_RIGHT)
        {
            if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            {
                bufferedControlDown = true;
            }
        }
        else if (keycode == Input.Keys.ENTER)
        {
            engine.inputManager.onEnterPressed();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        // While control is flagged, only a typed char with code 0 adds anything, the clipboard
        // contents. Every other character is dropped until getBuffer clears the flag.
        if (bufferedControlDown)
        {
            // paste
            if (character == 0x00)
            {
                String contents = Gdx.app.getClipboard().getContents();
                bufferOut += contents;
                Gdx.app.log("GUM", "CLIPBOARD CONTENTS: " + contents);
                Gdx.app.log("GUM", "char:" + character);
                Gdx.app.log("GUM", "char code:" +(int)character);
            }
        }
        else
        {
            bufferOut += character;
        }
        // The whole buffer is filtered again, so pasted text loses tabs, newlines and non-ASCII
        // characters.
        bufferOut = filter(bufferOut);
        return false;
    }

    public static String filter(String toStrip) {
        StringBuilder sb = new StringBuilder(toStrip.length());
        for(int i = 0; i < toStrip.length(); i++) {
            char c = toStrip.charAt(i);
            if(c >= 32 && c <= 126) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        SmartLog.log("MyInputProcessor scrolled: " + amountY, SmartLog.LogFocus.INPUT);
        // Stores the last event's amount times 0.2, not a running sum: two events of 1 before a
        // read give 0.2, not 0.4.
        lastScrolled = amountY * 0.2f;
        return true;
    }

    public float getLastScrolled()
    {
        // Returns 0 when nothing has scrolled since the previous call.
        float toReturn = lastScrolled;
        lastScrolled = 0;
        return toReturn;
    }

    public String getBuffer()
    {
        String toReturn = bufferOut;
        bufferOut = "";
        // Draining the buffer also ends the control-held paste state set in keyDown.
        bufferedControlDown = false;
        return toReturn;
    }

    public boolean getDeletion()
    {
        boolean toReturn = bufferedDelete;
        bufferedDelete = false;
        return toReturn;
    }

    public boolean getBackspace()
    {
        boolean toReturn = bufferedBackspace;
        bufferedBackspace = false;
        return toReturn;
    }

    public void addToBuffer(String  s)
    {
        bufferOut += s;
        // Text added from outside gets the same printable-ASCII filter as typed text.
        bufferOut = filter(bufferOut);
    }

    public void paste()
    {
        // Passes the engine to the native clipboard request; nothing is added to bufferOut here.
        engine.actionResolver.getClipboardContents(engine);
    }



}
