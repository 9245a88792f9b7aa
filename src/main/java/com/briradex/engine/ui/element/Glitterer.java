package com.briradex.engine.ui.element;

import com.briradex.engine.EngineController;

// SKELETON: to be filled in.
public class Glitterer {

    public Glitterer(EngineController engine, Button button) { }
    public void setSpreadWidth(float spreadWidth) { }
}
