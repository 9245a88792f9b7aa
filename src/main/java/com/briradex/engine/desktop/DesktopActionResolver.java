package com.briradex.engine.desktop;

import com.badlogic.gdx.Gdx;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.interfacing.ActionResolver;

/**
 * The desktop platform. Clipboard and event tracking are real; the store, ads, the soft keyboard
 * and the image picker are plain stand-ins for the phone's: the store opens nothing and nothing is
 * bought, no ad shows, the keyboard calls do nothing and no image is ever picked.
 */
public class DesktopActionResolver implements ActionResolver {

    @Override
    public String getAndroidPackageName() {
        return "com.drarora.chat.rooms";
    }

    @Override
    public void getClipboardContents(EngineController engine) {
        // The clipboard may hold no text; null is then not passed on, so the paste does nothing.
        String contents = Gdx.app.getClipboard().getContents();
        if (contents != null) {
            engine.inputManager.onPasteContentGrabbed(contents);
        }
    }

    @Override
    public void goToDownloadLink(String where) {
        // Only a log line records the request.
        SmartLog.log("Store stand-in: no store on desktop, download link from " + where + " not opened");
    }

    @Override
    public void requestSoftkeyFocus(boolean isPasswordField) {
    }

    @Override
    public void setInputContentsFromApp(String contents, int maxChars) {
    }

    @Override
    public void trackEvent(String category, String action, String label) {
        SmartLog.log("Event: " + category + " / " + action + " / " + label);
    }

    @Override
    public float getAdHeight() {
        // No ad takes room, so layouts lose no height to one.
        return 0;
    }

    @Override
    public String getLocalImageUrl() {
        // AssetCacher then logs a null picture.
        return null;
    }
}
