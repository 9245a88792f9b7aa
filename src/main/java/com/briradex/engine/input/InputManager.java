/*
 * Routes text-input focus and edits between the native layer (engine.actionResolver) and the one
 * InputField that currently has focus. Focus changes and text-change callbacks are posted with
 * Gdx.app.postRunnable, so the field is changed on the libGDX application thread even when the
 * caller runs on another thread. The shared state is currentFocussedInputField. Focusing sets it.
 * removeInputFocus clears it only when it is passed the same field. Text changes, Enter and paste
 * are forwarded only while it is non-null.
 */
package com.briradex.engine.input;

import com.badlogic.gdx.Gdx;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;

public class InputManager
{
    EngineController engine;
    InputField currentFocussedInputField;

    public InputManager(EngineController engine)
    {
        this.engine = engine;
    }

    public void init()
    {

    }

    /**
     * Only the posting happens here; the focus change itself runs later on the application thread,
     * outside this method's lock.
     */
    public synchronized void setInputFocus(final InputField field)
    {
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                doSetInputFocus(field);
            }
        });

    }

    /**
     * The native keyboard is requested every time. Content and the max length are pushed to native
     * only when the target field changes or the field reports no focus, and then the keyboard
     * request is made again with the new field's password flag.
     */
    private synchronized void doSetInputFocus(InputField field)
    {
        SmartLog.logMethod();
        // bring up native keyboard
        engine.actionResolver.requestSoftkeyFocus(field.isPasswordField);
        if (currentFocussedInputField != field || !field.hasFocus)
        {
            currentFocussedInputField = field;

            //  pass the contents of the InputField to native to be insterted, if needed, in asynch fashion
            engine.actionResolver.setInputContentsFromApp(currentFocussedInputField.getContent(),currentFocussedInputField.getMaxChars());

            engine.actionResolver.requestSoftkeyFocus(currentFocussedInputField.isPasswordField);
        }
    }

    public void onFocusTextChanged(String s)
    {

    }

    public synchronized void beforeFocusTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public synchronized void onFocusTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // Focus can be removed between posting and running, so the null check has to
                // happen inside the runnable.
                if (currentFocussedInputField != null)
                {
                    String inputString = s.toString();
                    if (inputString != null)
                    {
                        currentFocussedInputField.onFocusTextChanged(inputString,start,before,count);
                    }
                }
            }
        });
    }

    /**
     * The paste menu is closed on whichever field is focused, even if a different field is passed.
     * The logging line reads field's content, so a null field throws here.
     */
    public synchronized void removeInputFocus(InputField field)
    {
        SmartLog.logMethod();
        SmartLog.log("content before close: " + field.getContent());
        if (currentFocussedInputField != null)
            currentFocussedInputField.closePasteMenu();
        if (currentFocussedInputField == field)
            currentFocussedInputField = null;
    }

    public void onEnterPressed()
    {
        if (currentFocussedInputField != null)
            currentFocussedInputField.submit();

    }

    /**
     * Pasted text always goes at the end of the content, not at a cursor; it is dropped when
     * nothing has focus.
     */
    public void onPasteContentGrabbed(final String s)
    {
        if (currentFocussedInputField != null)
        {
            currentFocussedInputField.setContent(currentFocussedInputField.getContent() + s);
        }
    }



}
