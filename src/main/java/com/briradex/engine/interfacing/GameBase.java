/*
 * Builds a fixed set of fragments once in init, keeps them in a map keyed by their state type, and
 * sends open and close requests through that map. Opening hands the stored fragment to the
 * engine's fragment manager, while closing calls the fragment itself. init must run before any
 * open, close or getProfileSlide call, since until then the map is empty. The remaining methods
 * stand in for screens outside this set and only write a log line.
 */
package com.briradex.engine.interfacing;

import com.badlogic.gdx.graphics.Color;
import com.briradex.engine.EngineController;
import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.SmartLog;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.slides.SlideProfile;
import com.drarora.ui.fragments.GeneralFragment;
import com.drarora.ui.fragments.LeftFragment;
import com.drarora.ui.fragments.LeftFragmentVip;
import com.drarora.ui.fragments.ProfileContentAgreementFragment;
import com.drarora.ui.fragments.ProfileFragment;
import com.drarora.ui.fragments.ReportFragment;

import java.util.EnumMap;
import java.util.Map;

/**
 * The game's navigation: each fragment of this program is created once and opened by its type.
 * Screens that this program does not hold (friends, settings, moderation, chat, VIP purchase, gift,
 * colour picker, private messages) are only logged.
 */
public class GameBase {

    EngineController engine;
    public AssetProviderBase assetProvider;
    /**
     * The EnumMap holds one fragment per type; a second fragment registered under the same type
     * replaces the first.
     */
    Map<FragmentStateType, FragmentBase> fragments = new EnumMap<FragmentStateType, FragmentBase>(FragmentStateType.class);

    public GameBase(EngineController engine) {
        this.engine = engine;
    }

    public void init() {
        register(new GeneralFragment(engine, FragmentStateType.GENERAL));
        register(new ReportFragment(engine, FragmentStateType.REPORT));
        register(new LeftFragment(engine, FragmentStateType.ROOM_LIST));
        register(new LeftFragmentVip(engine, FragmentStateType.VIP_MENU));
        register(new ProfileFragment(engine, FragmentStateType.PROFILE));
        register(new ProfileContentAgreementFragment(engine, FragmentStateType.PROFILE_CONTENT_AGREEMENT));
    }

    /**
     * Each fragment is initialised before it can be reached through the map, and is keyed by the
     * type its getType reports.
     */
    void register(FragmentBase fragment) {
        fragment.init();
        fragments.put(fragment.getType(), fragment);
    }

    public FragmentBase getFragment(FragmentStateType type) {
        return fragments.get(type);
    }

    public void openFragment(FragmentStateType type, boolean animate) {
        FragmentBase fragment = fragments.get(type);
        // A type with no registered fragment, such as any of the logged screens, stops here and
        // never reaches the fragment manager.
        if (fragment == null) {
            SmartLog.log("GameBase openFragment: " + type.name() + " is a screen of the full app, not held here");
            return;
        }
        engine.fragmentManager.openFragment(fragment);
    }

    public void closeFragment(FragmentStateType type) {
        FragmentBase fragment = fragments.get(type);
        // Closing a type that was never registered does nothing and logs nothing.
        if (fragment != null) {
            fragment.close();
        }
    }

    /**
     * Opens the profile of the state's focus user.
     */
    public void openProfile() {
        openFragment(FragmentStateType.PROFILE, true);
    }

    public SlideProfile getProfileSlide() {
        // This needs init to have registered the profile fragment; NetManager compares this
        // slide's user with the user whose about text was just saved.
        return ((ProfileFragment) fragments.get(FragmentStateType.PROFILE)).slide;
    }

    public Color getSelfBorderColor() {
        return engine.specializer.getSpecializedColor(0);
    }

    public void openPMOverview() {
        SmartLog.log("GameBase openPMOverview: the private-message screens are not held here");
    }

    public void onSendUserPrivateMessageClicked(UserCG user) {
        SmartLog.log("GameBase onSendUserPrivateMessageClicked: " + user.username + ", the private-message screens are not held here");
    }

    public void onPrivateMessagesDisabled() {
        SmartLog.log("GameBase onPrivateMessagesDisabled: the private-message screens are not held here");
    }

    public void openColorSelector(String title, AssetProviderBase.ColorTarget target) {
        SmartLog.log("GameBase openColorSelector: " + title + " (" + target.name() + "), the colour picker is not held here");
    }
}
