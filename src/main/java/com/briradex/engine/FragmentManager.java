/*
 * Keeps the engine's stack of UI fragments, drawn from the bottom up and given input from the top
 * down. Opens and removals are queued in two lists and applied only at the start of render, so the
 * stack never changes while it is being walked. Each render also draws one dimming shade beneath
 * the lowest popup-type fragment and records whether a fully open fragment covers the screen. init
 * must run before any other call because it creates the lists.
 */
package com.briradex.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.drarora.ui.fragments.AvatarPopupFragment;
import com.drarora.ui.fragments.LeftFragment;
import com.drarora.ui.fragments.LeftFragmentVip;
import com.briradex.engine.ui.base.FragmentBase;
import com.briradex.engine.ui.base.PopupFragmentBase;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class FragmentManager {
    EngineController engine;
    List<FragmentBase> openFragments;
    List<FragmentBase> deleteScheduledFragments;
    List<FragmentBase> addScheduledFragments;
    int stopRenderingStackAfter;
    boolean usesFullScreen;
    ListIterator<FragmentBase> reverseIterator;
    /**
     * Inset by 0.1% on each side, so bounds that exactly match the screen still contain it; at
     * width 1000 it spans x from 1 to 999.
     */
    Rectangle fullScreenRect;
    EngineController.GeneralFragmentStateType currentGeneralFragmentStateType;
    String generalFragmentMessage;
    boolean isMainStackOpen;
    boolean usesStageArea;
    /**
     * Fade factor kept between 0 and 1; the shade's alpha is 0.7 times this.
     */
    float tintAlpha;
    boolean popupShadeRendered;
    boolean shouldBeTinted;

    public boolean isUsesStageArea() {
        return usesStageArea;
    }

    public void setUsesStageArea(boolean usesStageArea) {
        this.usesStageArea = usesStageArea;
    }

    public FragmentManager(EngineController engine) {
        this.engine = engine;
    }

    /**
     * Builds the full-screen rectangle from the engine size at the time of the call; resize
     * rebuilds it later.
     */
    public void init() {
        stopRenderingStackAfter = 999;
        usesFullScreen = false;
        openFragments = new ArrayList<FragmentBase>();
        deleteScheduledFragments = new ArrayList<FragmentBase>();
        addScheduledFragments = new ArrayList<FragmentBase>();
        fullScreenRect = new Rectangle(0f + engine.width * .001f,0f + engine.height * .001f, engine.width * .998f, engine.height * .998f);


    }

    public void openFragment(FragmentBase fragment) {
        // A fragment already open or queued is only reopened, never added twice, so it cannot
        // appear twice in the stack; one queued for removal is added again after it.
        if((!openFragments.contains(fragment) || deleteScheduledFragments.contains(fragment)) && !addScheduledFragments.contains(fragment)) {
            fragment.open(false);
            addScheduledFragments.add(fragment);
        } else {
            fragment.open(false);
        }


    }


    public void removeFragment(FragmentBase f) {
        SmartLog.log("FragmentManager removeFragment " + f.getType().name());
        SmartLog.logMethod();
        // A duplicate request is ignored, and the fragment stays in the stack until the next
        // render.
        if(!deleteScheduledFragments.contains(f)) {
            deleteScheduledFragments.add(f);
        }
    }

    public void renderPopupShade(SpriteBatch batch, float delta) {
        if(!popupShadeRendered) {
            if(shouldBeTinted) {
                // Fades in at 2.4 per second, so from 0 it reaches full tint in about 0.42 s;
                // fading out at 4 per second takes 0.25 s.
                tintAlpha += 2.4f * delta;

            } else {
                tintAlpha -= 4 * delta;
            }

            if(tintAlpha < 0) {
                tintAlpha = 0;
            } else if(tintAlpha > 1) {
                tintAlpha = 1;
            }

            batch.begin();
            batch.setColor(0, 0, 0, .7f * tintAlpha);
            batch.draw(engine.game.assetProvider.pane,0,0,engine.width,engine.height);
            batch.end();
            // render clears this flag each frame, so the shade is drawn at most once per render,
            // under the first popup-type fragment reached.
            popupShadeRendered = true;

        }


    }

    public void render(SpriteBatch batch, float delta) {
        usesFullScreen = false;
        usesStageArea = false;
        popupShadeRendered = false;
        shouldBeTinted = false;


        // Removals run before additions, so a fragment that was removed and then reopened in the
        // same frame ends up back in the stack.
        for(FragmentBase f: deleteScheduledFragments) {
            openFragments.remove(f);
        }
        deleteScheduledFragments.clear();


        for(FragmentBase f: addScheduledFragments) {
            // Fragments outside the main stack that are not popup-type go to the bottom; all
            // others are appended on top in queue order.
            if(!f.isInMainStack && !(f instanceof PopupFragmentBase) && !(f instanceof LeftFragment) && !(f instanceof LeftFragmentVip)) {
                if(openFragments.contains(engine.game.getFragment(EngineController.FragmentStateType.CHAT))) {
                    // add at bottom above chat
                    openFragments.add(1, f);
                } else {
                    openFragments.add(0, f);
                }

                SmartLog.log("FragManager adding frag at bottom: " + f.getType().name());

            } else {
                openFragments.add(f);
                SmartLog.log("FragManager adding frag at top: " + f.getType().name());
            }
        }

        addScheduledFragments.clear();

        isMainStackOpen = false;

        for(FragmentBase f: openFragments) {

            // The shade is drawn before the popup itself, so it darkens everything below the popup
            // but not the popup.
            if((f instanceof PopupFragmentBase || f instanceof  LeftFragment|| f instanceof LeftFragmentVip) && !(f instanceof AvatarPopupFragment)) {

                shouldBeTinted = true;
                // A closing popup switches the shade to fading out; only the first popup-type
                // fragment in a frame decides this, because later shade calls return early.
                if(f.closing) {
                    shouldBeTinted = false;
                }
                renderPopupShade(batch,delta);

            }

            f.render(batch, delta);





            // These flags were cleared at the top of render, so they describe only the current
            // frame; a fragment that is still animating open does not count.
            if(f.fullyOpen && f.getCurrentBounds().contains(this.fullScreenRect)) {
                usesFullScreen = true;
                usesStageArea = true;

                if(f.isInMainStack) {
                    isMainStackOpen = true;
                }
            }

        }
    }

    /**
     * Reopens each live fragment with true so it can lay itself out for the new size. Fragments
     * that are closing or queued for removal are skipped, and a failure in one fragment is logged
     * without stopping the rest.
     */
    public void resize() {
        fullScreenRect.set(0f + engine.width * .001f,0f + engine.height * .001f, engine.width * .998f, engine.height * .998f);

        for(FragmentBase f: openFragments) {

            try {
                if(!deleteScheduledFragments.contains(f)) {
                    if(!f.closing) {
                        f.open(true);
                    }

                }
            } catch (Exception e) {
                SmartLog.logError("error", e);
            }

        }
    }

    public void checkSort() {
    }

    public void updateInput(float delta) {
        reverseIterator = openFragments.listIterator(openFragments.size());

        while(reverseIterator.hasPrevious())
        {
            FragmentBase fragment = reverseIterator.previous();


            // While the engine has inputBound set, no fragment receives input, but the loop still
            // stops at the first popup.
            if(!engine.inputBound) {
                fragment.updateInput(delta);
            }


            // popups block input to the fragments below them
            if((fragment instanceof PopupFragmentBase || fragment instanceof  LeftFragment|| fragment instanceof LeftFragmentVip) && !(fragment instanceof AvatarPopupFragment)) {
                // Input reaches the topmost popup itself before the loop stops.
                break;
            }

        }
    }

    /**
     * Only queues the removals, so the stack is emptied at the next render; fragments still
     * waiting to be added are not touched.
     */
    public void signOutHideFrags() {
        for(FragmentBase f: openFragments) {

            removeFragment(f);

        }
    }

    public boolean onBackPressed() {
        // only official users let open fragments consume the back press, topmost first
        if(engine.connectionManager.isOFFICIAL_USER()) {
            reverseIterator = openFragments.listIterator(openFragments.size());

            while(reverseIterator.hasPrevious())
            {

                // The first fragment that handles the press stops the walk, so fragments below it
                // never see the press.
                if(reverseIterator.previous().onBackPressed())
                {
                    return true;
                }
            }
        }


        return false;
    }

    public boolean usesFullScreen() {
        return usesFullScreen;
    }

    public void setGeneralFragmentMessage(String generalFragmentMessage) {
        this.generalFragmentMessage = generalFragmentMessage;
    }

    public boolean isMainStackOpen() {
        return isMainStackOpen;
    }

    public void setMainStackOpen(boolean mainStackOpen) {
        isMainStackOpen = mainStackOpen;
    }

    public void setGeneralFragmentType(EngineController.GeneralFragmentStateType t) {
        currentGeneralFragmentStateType = t;
    }

    public EngineController.GeneralFragmentStateType getGeneralFragmentStateType() {
        return currentGeneralFragmentStateType;
    }

    public String getGeneralFragmentMessage() {
        return generalFragmentMessage;
    }

    /**
     * Returns the live list, so any change a caller makes alters the stack directly.
     */
    public List<FragmentBase> getOpenFragments() {
        return openFragments;
    }

    public void setOpenFragments(List<FragmentBase> openFragments) {
        this.openFragments = openFragments;
    }

    public void forceRemoveFragsDisconnect() {
        SmartLog.logMethod();
    }

    public void forceCorrectFrags() {
        for(FragmentBase f: openFragments) {
            if(engine.state.stateType == EngineController.EngineStateType.HOME) {
            }
        }
    }
}
