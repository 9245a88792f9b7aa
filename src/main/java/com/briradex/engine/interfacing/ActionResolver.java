package com.briradex.engine.interfacing;

import com.briradex.engine.EngineController;

/**
 * What the engine asks of the platform it runs on: store, ads, clipboard, soft keyboard, image
 * picker and event tracking.
 */
public interface ActionResolver {

    String getAndroidPackageName();

    /**
     * Hands the clipboard's text to engine.inputManager.onPasteContentGrabbed.
     */
    void getClipboardContents(EngineController engine);

    /**
     * Opens the store page of the full app; where is the screen that sent the user, or null.
     */
    void goToDownloadLink(String where);

    /**
     * Shows the soft keyboard; isPasswordField asks for an input whose text is hidden.
     */
    void requestSoftkeyFocus(boolean isPasswordField);

    void setInputContentsFromApp(String contents, int maxChars);

    /**
     * An event is given by its category, action and label.
     */
    void trackEvent(String category, String action, String label);

    /**
     * Height of the ad banner at the bottom of the screen, 0 when no ad shows.
     */
    float getAdHeight();

    /**
     * Lets the user pick an image on the device; gives its location, or null when none was picked.
     */
    String getLocalImageUrl();
}
