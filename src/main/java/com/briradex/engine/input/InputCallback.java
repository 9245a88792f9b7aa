package com.briradex.engine.input;

/**
 * Told when an InputField's text is submitted.
 */
public interface InputCallback {

    /**
     * Called in place of setting the field's submit flag, never along with it.
     */
    void onSubmit();
}
