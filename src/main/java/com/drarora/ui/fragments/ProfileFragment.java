package com.drarora.ui.fragments;

import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.slides.SlideProfile;

// SKELETON: to be filled in.
public class ProfileFragment extends FragmentBase {

    public SlideProfile slide;

    public ProfileFragment(EngineController engine, EngineController.FragmentStateType type) { super(engine, type); }
}
