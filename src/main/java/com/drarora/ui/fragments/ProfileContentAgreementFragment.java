package com.drarora.ui.fragments;

import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.slides.SlideProfile;

// SKELETON: to be filled in.
public class ProfileContentAgreementFragment extends FragmentBase {

    public SlideProfile slide;

    public ProfileContentAgreementFragment(EngineController engine, EngineController.FragmentStateType type) { super(engine, type); }
}
