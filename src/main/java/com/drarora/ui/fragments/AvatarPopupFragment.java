package com.drarora.ui.fragments;

import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.PopupFragmentBase;

/**
 * The small popup over a user's avatar. Unlike the other popups it casts no shade and lets input
 * through to the fragments below it.
 */
public class AvatarPopupFragment extends PopupFragmentBase {

    public AvatarPopupFragment(EngineController engine, EngineController.FragmentStateType type) {
        // All behaviour comes from PopupFragmentBase; the type is only passed on.
        super(engine, type);
    }
}
