/*
 * A modal popup that lets the user flag a user, thread, post or response with one reason, and for
 * a user also block or unblock them. open() reads the current target from the transition manager,
 * clears all reason flags and lays out every button relative to currentBounds, whose size depends
 * on orientation and target. render() draws the base panel, then the reason boxes, prompts and
 * buttons that suit the target. updateInput() tests taps in a fixed priority order and sends the
 * report or block call through the net manager. The check handlers keep at most one reason set,
 * and updateCheckButtons() derives somethingChecked, which gates both drawing and tapping of the
 * report button.
 */
package com.drarora.ui.fragments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.ui.base.PopupFragmentBase;
import com.briradex.engine.ui.element.Button;

public class ReportFragment extends PopupFragmentBase {

    /**
     * Kind of item being reported; USER offers three reasons plus the block button, while THREAD,
     * RESPONSE and POST offer all six reasons and no block button.
     */
    public static enum ReportTarget {
        USER,
        THREAD,
        RESPONSE,
        POST
    }

    /**
     * Created in init() with placeholder 1x1 bounds at the origin; their real positions and sizes
     * are assigned on every open().
     */
    Button banner, report, block, close, checkPicture, checkExplicit, checkRude, checkCopyright, checkSpam, checkUnderage;
    ReportTarget target;
    /**
     * One flag per reason box; after any handler runs at most one is true, and somethingChecked is
     * true exactly when one is, but only as of the last updateCheckButtons() call.
     */
    boolean checkPicturePressed, checkExplicitPressed, checkRudePressed, checkCopyrightPressed, checkSpamPressed, checkUnderagePressed, somethingChecked;
    /**
     * Vertical trim, in pixels, applied to the panel while the base class draws it for non-user
     * targets; it is also reused to place the report button, and for USER it keeps whatever value
     * it last had.
     */
    float nonBlockingReportShrinkingHack;


    /**
     * Only forwards the engine and fragment state type to the base class; buttons are not built
     * until init().
     */
    public ReportFragment(EngineController e, EngineController.FragmentStateType t) {
        super(e, t);
    }


    /**
     * Builds every button once; open(), render() and updateInput() all dereference these fields,
     * so init() must have run before any of them.
     */
    @Override
    public void init() {
        super.init();

        // Bounds here are dummies; open() places the banner along the top edge of the panel.
        banner = new Button(engine, 0, 0, 1, 1, false);
        banner.setTexture(engine.game.assetProvider.reviewBanner);
        banner.setIcon(engine.game.assetProvider.roomHome);
        banner.setIconShrinker(0.2f);
        banner.setIgnoreIconForText(false);
        banner.setColor(new Color(1, 1, 1, 1));
        banner.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        banner.setWobbleReact(true);
        banner.setTextAlignment(Align.center);
        banner.setSound(engine.game.assetProvider.buttonSound);

        // Report and block share the same red tint and shaded texture; only the icon and label
        // differ.
        report = new Button(engine, 0, 0, 1, 1, false);
        report.setColor(new Color(1, 0.3f, 0.3f, 1));
        report.setColorDepressed(new Color(0.65f, 0.35f, 0.35f, 1));
        report.setTexture(engine.game.assetProvider.buttonShaded);
        report.setIcon(engine.game.assetProvider.reportProf);
        report.setIconShrinker(0.13f);
        report.setWobbleReact(true);
        report.setTextAlignment(Align.center);
        report.setLabel("Report");
        report.setSound(engine.game.assetProvider.buttonSound);

        block = new Button(engine, 0, 0, 1, 1, false);
        block.setColor(new Color(1, 0.3f, 0.3f, 1));
        block.setColorDepressed(new Color(0.65f, 0.35f, 0.35f, 1));
        block.setTexture(engine.game.assetProvider.buttonShaded);
        block.setIcon(engine.game.assetProvider.blockFriend);
        block.setIconShrinker(0.13f);
        block.setWobbleReact(true);
        block.setTextAlignment(Align.center);
        block.setLabel("Block");
        block.setSound(engine.game.assetProvider.buttonSound);

        // Close button sits in the panel's top-right corner once open() positions it.
        close = new Button(engine, 0, 0, 1, 1, true);
        close.setTexture(engine.game.assetProvider.xmark);
        close.setColor(new Color(1, 1, 1, 1));
        close.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        close.setWobbleReact(true);
        close.setSound(engine.game.assetProvider.buttonSound);

        // Each reason box starts unticked; updateCheckButtons() swaps the texture between checkNo
        // and checkYes to match its flag.
        checkPicture = new Button(engine, 0, 0, 1, 1, true);
        checkPicture.setTexture(engine.game.assetProvider.checkNo);
        checkPicture.setColor(Color.WHITE);
        checkPicture.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        checkPicture.setWobbleReact(true);
        checkPicture.setSound(engine.game.assetProvider.buttonSound);

        checkExplicit = new Button(engine, 0, 0, 1, 1, true);
        checkExplicit.setTexture(engine.game.assetProvider.checkNo);
        checkExplicit.setColor(Color.WHITE);
        checkExplicit.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        checkExplicit.setWobbleReact(true);
        checkExplicit.setSound(engine.game.assetProvider.buttonSound);

        checkRude = new Button(engine, 0, 0, 1, 1, true);
        checkRude.setTexture(engine.game.assetProvider.checkNo);
        checkRude.setColor(Color.WHITE);
        checkRude.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        checkRude.setWobbleReact(true);
        checkRude.setSound(engine.game.assetProvider.buttonSound);

        checkCopyright = new Button(engine, 0, 0, 1, 1, true);
        checkCopyright.setTexture(engine.game.assetProvider.checkNo);
        checkCopyright.setColor(Color.WHITE);
        checkCopyright.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        checkCopyright.setWobbleReact(true);
        checkCopyright.setSound(engine.game.assetProvider.buttonSound);

        checkSpam = new Button(engine, 0, 0, 1, 1, true);
        checkSpam.setTexture(engine.game.assetProvider.checkNo);
        checkSpam.setColor(Color.WHITE);
        checkSpam.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        checkSpam.setWobbleReact(true);
        checkSpam.setSound(engine.game.assetProvider.buttonSound);

        checkUnderage = new Button(engine, 0, 0, 1, 1, true);
        checkUnderage.setTexture(engine.game.assetProvider.checkNo);
        checkUnderage.setColor(Color.WHITE);
        checkUnderage.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        checkUnderage.setWobbleReact(true);
        checkUnderage.setSound(engine.game.assetProvider.buttonSound);
    }


    /**
     * Target is fetched before layout because panel height and the reason-box columns both depend
     * on it; all flags are cleared so a previous selection never carries into a new report.
     */
    @Override
    public void open(boolean animate) {
        super.open(animate);

        target = engine.transitionManager.getReportTarget();
        checkRudePressed = false;
        checkPicturePressed = false;
        checkExplicitPressed = false;
        checkCopyrightPressed = false;
        checkSpamPressed = false;
        checkUnderagePressed = false;
        somethingChecked = false;

        // Base size for the banner and close button, 7.8% of the smaller screen side; with mindim
        // 1000 it is 78, so the close button is about 70.2 square.
        float buttonRad = engine.mindim * 0.078f;
        if (engine.landscape) {
            // Landscape panel spans the middle half of the width; for content targets it is
            // shorter but starts higher, so its top stays at 93% of the height (0.12+0.81 and
            // 0.32+0.61).
            currentBounds.set(engine.width * 0.25f, engine.height * 0.12f, engine.width*0.5f, engine.height * 0.81f);
            if (target == ReportTarget.THREAD || target == ReportTarget.POST || target == ReportTarget.RESPONSE) {
                currentBounds.set(engine.width * 0.25f, engine.height * 0.32f, engine.width*0.5f, engine.height * 0.61f);
            }
            // Banner top sits just below the panel's top edge, offset down by 1.1 button radii.
            banner.set(currentBounds.x + currentBounds.width * 0.55f, currentBounds.y + currentBounds.height * 1f - 1.1f*buttonRad, engine.mindim * 0.59f, buttonRad, true);
            // This Y is overwritten every frame in render(), so only X, width and height from here
            // persist for the report button.
            report.set(currentBounds.x + currentBounds.width * 0.2f, currentBounds.y + currentBounds.height * 0.36f, currentBounds.width * 0.6f, currentBounds.height * 0.14f, false);
            block.set(currentBounds.x + currentBounds.width * 0.2f, currentBounds.y + currentBounds.height * 0.06f, currentBounds.width * 0.6f, currentBounds.height * 0.14f, false);
            // Close is inset one radius from the top-right corner and drawn at 90% of that radius.
            close.set(currentBounds.x + currentBounds.width * 1f - buttonRad, currentBounds.y + currentBounds.height * 1f - 0.95f*buttonRad, 0.9f*buttonRad, buttonRad*0.9f, true);
        } else {
            // Portrait panel spans 90% of the width; the content-target variant is shorter and
            // starts higher, ending at about 85% of the height versus 84% for USER.
            currentBounds.set(engine.width * 0.05f, engine.height * 0.22f, engine.width*0.9f, engine.height * 0.62f);
            if (target == ReportTarget.THREAD || target == ReportTarget.POST || target == ReportTarget.RESPONSE) {
                currentBounds.set(engine.width * 0.05f, engine.height * 0.42f, engine.width*0.9f, engine.height * 0.43f);
            }
            banner.set(currentBounds.x + currentBounds.width * 0.23f, currentBounds.y + currentBounds.height * 1f - 1.1f*buttonRad, currentBounds.width * 0.57f, buttonRad, true);
            report.set(currentBounds.x + currentBounds.width * 0.2f, currentBounds.y + currentBounds.height * 0.37f, currentBounds.width * 0.6f, currentBounds.height * 0.14f, false);
            block.set(currentBounds.x + currentBounds.width * 0.2f, currentBounds.y + currentBounds.height * 0.06f, currentBounds.width * 0.6f, currentBounds.height * 0.14f, false);
            close.set(currentBounds.x + currentBounds.width * 1f - buttonRad, currentBounds.y + currentBounds.height * 1f - 0.95f*buttonRad, 0.9f*buttonRad, buttonRad*0.9f, true);
        }

        // Users get both columns pushed right (65% and 85%), though only the first is drawn for
        // them; content targets start the first column at 45% to leave room for both labelled
        // columns.
        float firstColumnX = 0;
        float secondColumnX = 0;
        if (target != ReportTarget.THREAD && target != ReportTarget.POST && target != ReportTarget.RESPONSE) {
            firstColumnX = currentBounds.x + currentBounds.width*0.65f;
            secondColumnX = currentBounds.x + currentBounds.width*0.85f;
        } else {
            firstColumnX = currentBounds.x + currentBounds.width*0.45f;
            secondColumnX = currentBounds.x + currentBounds.width*0.85f;
        }
        // Boxes are squares of 7% of panel height on rows at 68%, 60% and 52%; with a height of
        // 600 that is 42-pixel boxes at y+408, y+360 and y+312, leaving 6 pixels between rows.
        checkPicture.set(firstColumnX, currentBounds.y + currentBounds.height* 0.68f, currentBounds.height*0.07f, currentBounds.height*0.07f, true);
        checkExplicit.set(firstColumnX, currentBounds.y + currentBounds.height* 0.6f, currentBounds.height*0.07f, currentBounds.height*0.07f, true);
        checkRude.set(firstColumnX, currentBounds.y + currentBounds.height* 0.52f, currentBounds.height*0.07f, currentBounds.height*0.07f, true);

        checkCopyright.set(secondColumnX, currentBounds.y + currentBounds.height* 0.68f, currentBounds.height*0.07f, currentBounds.height*0.07f, true);
        checkSpam.set(secondColumnX, currentBounds.y + currentBounds.height* 0.6f, currentBounds.height*0.07f, currentBounds.height*0.07f, true);
        checkUnderage.set(secondColumnX, currentBounds.y + currentBounds.height* 0.52f, currentBounds.height*0.07f, currentBounds.height*0.07f, true);

        // Wobble reaction is switched on again at every open, not only in init().
        close.setWobbleReact(true);
        banner.setWobbleReact(true);
        report.setWobbleReact(true);
        block.setWobbleReact(true);

        // Refreshes textures and somethingChecked after the reset; updateBlockButtonDisplay()
        // reads engine.state.focusUser, so a focus user must exist even when the target is not
        // USER.
        updateCheckButtons();
        updateBlockButtonDisplay();
    }


    @Override
    public void close() {
        super.close();
    }


    @Override
    public void preload() {
        super.preload();
    }


    /**
     * For content targets the panel is temporarily lowered in height and raised in y by the same
     * amount, so the base class draws it with its top edge unchanged and its bottom trimmed, then
     * both values are restored so layout and hit tests keep the full bounds; with mindim 1000 the
     * trim is 110.
     */
    @Override
    public void render(SpriteBatch batch, float dt) {
        if (target == ReportTarget.USER) {
            super.render(batch, dt);
        } else {
            nonBlockingReportShrinkingHack = (engine.mindim * 0.11f);
            currentBounds.height -= nonBlockingReportShrinkingHack;
            currentBounds.y += nonBlockingReportShrinkingHack;
            super.render(batch, dt);
            currentBounds.height += nonBlockingReportShrinkingHack;
            currentBounds.y -= nonBlockingReportShrinkingHack;
        }

        // Target is re-read every frame, so drawing follows the transition manager, but the layout
        // computed in open() is not redone if it changes.
        target = engine.transitionManager.getReportTarget();

        batch.begin();

        // Batch tint is set to 70% alpha before the buttons and text below are drawn.
        batch.setColor(1, 1, 1, 0.7f);
        batch.setColor(1, 1, 1, 0.7f);

        engine.game.assetProvider.fontMain.setColor(1, 1, 1, 1);
        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall);
        // For content targets the report button sits 9% of mindim above the trimmed bottom edge;
        // with mindim 1000 that is 110 + 90 = 200 above currentBounds.y. For USER it goes to 36%
        // of the panel height, matching the landscape layout in open().
        if (target == ReportTarget.THREAD || target == ReportTarget.POST || target == ReportTarget.RESPONSE) {
            report.setY(currentBounds.y + nonBlockingReportShrinkingHack + engine.mindim * 0.09f);
        } else {
            report.setY(currentBounds.y + currentBounds.height * 0.36f);
        }
        // Report button is drawn only once a reason is ticked, matching the gate in updateInput();
        // both target branches draw it the same way.
        if (somethingChecked) {
            if (target == ReportTarget.USER) {
                report.render(batch, dt);
                report.renderText(batch, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleMedium);
            } else {
                report.render(batch, dt);
                report.renderText(batch, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleMedium);
            }
        }
        engine.game.assetProvider.fontMain.setColor(1, 1, 1, 1);

        // First-column boxes are shown for every target.
        close.render(batch, dt);
        checkPicture.render(batch, dt);
        checkExplicit.render(batch, dt);
        checkRude.render(batch, dt);

        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleXSmall);
        // Each label is drawn in a box half the panel width whose right edge ends 2% of the panel
        // width left of its box, right-aligned and wrapped, with its top 69% up the box's height.
        engine.game.assetProvider.fontMain.draw(batch, "Inappropriate Pic?", checkPicture.drawBounds.x - currentBounds.width * 0.52f, checkPicture.drawBounds.y + checkPicture.drawBounds.height*0.69f, currentBounds.width * 0.5f, Align.topRight, true);
        engine.game.assetProvider.fontMain.draw(batch, "Sexually Explicit?", checkExplicit.drawBounds.x - currentBounds.width * 0.52f, checkExplicit.drawBounds.y + checkExplicit.drawBounds.height*0.69f, currentBounds.width * 0.5f, Align.topRight, true);
        engine.game.assetProvider.fontMain.draw(batch, "Rude?", checkRude.drawBounds.x - currentBounds.width * 0.52f, checkRude.drawBounds.y + checkRude.drawBounds.height*0.69f, currentBounds.width * 0.5f, Align.topRight, true);
        // The second column of reasons is drawn only for thread, response and post targets;
        // updateInput() applies the same target test before reading those boxes.
        if (target == ReportTarget.THREAD || target == ReportTarget.RESPONSE || target == ReportTarget.POST) {
            checkCopyright.render(batch, dt);
            engine.game.assetProvider.fontMain.draw(batch, "Copyrighted?", checkCopyright.drawBounds.x - currentBounds.width * 0.52f, checkCopyright.drawBounds.y + checkCopyright.drawBounds.height*0.69f, currentBounds.width * 0.5f, Align.topRight, true);
            checkSpam.render(batch, dt);
            engine.game.assetProvider.fontMain.draw(batch, "Spam?", checkSpam.drawBounds.x - currentBounds.width * 0.52f, checkSpam.drawBounds.y + checkSpam.drawBounds.height*0.69f, currentBounds.width * 0.5f, Align.topRight, true);
            checkUnderage.render(batch, dt);
            engine.game.assetProvider.fontMain.draw(batch, "Under 13?", checkUnderage.drawBounds.x - currentBounds.width * 0.52f, checkUnderage.drawBounds.y + checkUnderage.drawBounds.height*0.69f, currentBounds.width * 0.5f, Align.topRight, true);
        }
        engine.game.assetProvider.fontMain.setColor(1, 1, 1, 1);

        // Prompt text uses 82% of the medium font scale.
        engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium*0.82f);
        if (target == ReportTarget.USER) {
            // Shows a MOD tag near the top-right of the panel when the local user's moderator
            // level is above zero.
            if (engine.userPrefs.moderatorLevel > 0) engine.game.assetProvider.fontMain.draw(batch, "MOD", currentBounds.x + currentBounds.width*0.85f, currentBounds.y + currentBounds.height*0.94f, currentBounds.width * 0.9f, Align.left, true);
            engine.game.assetProvider.fontMain.draw(batch, "Do you want to report this user for bad behavior?", currentBounds.x + currentBounds.width * 0.05f, currentBounds.y + currentBounds.height * 0.89f, currentBounds.width * 0.9f, Align.center, true);
        } else if (target == ReportTarget.THREAD) {
            engine.game.assetProvider.fontMain.draw(batch, "Do you want to report this tile?", currentBounds.x + currentBounds.width * 0.05f, currentBounds.y + currentBounds.height * 0.89f, currentBounds.width * 0.9f, Align.center, true);
        } else if (target == ReportTarget.POST) {
            engine.game.assetProvider.fontMain.draw(batch, "Do you want to report this post?", currentBounds.x + currentBounds.width * 0.05f, currentBounds.y + currentBounds.height * 0.89f, currentBounds.width * 0.9f, Align.center, true);
        } else if (target == ReportTarget.RESPONSE) {
            engine.game.assetProvider.fontMain.draw(batch, "Do you want to report this response?", currentBounds.x + currentBounds.width * 0.05f, currentBounds.y + currentBounds.height * 0.89f, currentBounds.width * 0.9f, Align.center, true);
        }

        // Block prompt and button appear only for USER; the label comes from
        // updateBlockButtonDisplay().
        if (target == ReportTarget.USER) {
            engine.game.assetProvider.fontMain.draw(batch, "Do you want to block this user from messaging you?", currentBounds.x + currentBounds.width * 0.05f, currentBounds.y + currentBounds.height * 0.34f, currentBounds.width * 0.9f, Align.center, true);
            block.render(batch, dt);
            block.renderText(batch, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleMedium);
        }

        batch.end();
    }


    /**
     * Controls are tested in order close, banner, report, block, then the three first-column
     * boxes; each match clears cont, so at most one of those acts per call. The three content-only
     * boxes are tested last and do not stop one another.
     */
    @Override
    public void updateInput(float dt) {
        super.updateInput(dt);
        boolean cont = true;
        // A close tap skips every later check in this call.
        if (close.checkInputWide()) {
            close();
            cont = false;
        }

        if (cont) {
            if (banner.checkInput()) {
                // does nothing
            }
        }

        if (cont) {
            // Report taps are ignored while no reason is ticked, so a report is never sent with an
            // empty selection from the UI.
            if (somethingChecked) {
                if (report.checkInput()) {
                    if (target == ReportTarget.USER) {
                        // Reason is the first set flag in this order; since handlers keep only one
                        // flag set, it is simply the ticked box, e.g. rude ticked gives
                        // "behavior". Only the three user reasons are considered here.
                        String reason = "";
                        if (checkPicturePressed) {
                            reason = "image";
                        } else if (checkExplicitPressed) {
                            reason = "language";
                        } else if (checkRudePressed) {
                            reason = "behavior";
                        }
                        // Unlike the other targets, a user report leaves the popup open.
                        engine.netManager.reportUser(engine.state.focusUser, reason);
                        cont = false;
                    } else if (target == ReportTarget.THREAD) {
                        String reason = "";
                        if (checkPicturePressed) {
                            reason = "image";
                        } else if (checkExplicitPressed) {
                            reason = "language";
                        } else if (checkRudePressed) {
                            reason = "behavior";
                        } else if (checkCopyrightPressed) {
                            reason = "copyright";
                        } else if (checkSpamPressed) {
                            reason = "spam";
                        } else if (checkUnderagePressed) {
                            reason = "underage";
                        }
                        // Thread reports use the wall manager's focused thread and close the popup
                        // after sending.
                        engine.netManager.reportThread(engine.wallManager.getFocusWallThread(), reason);
                        close();
                        cont = false;
                    } else if (target == ReportTarget.POST) {
                        String reason = "";
                        if (checkPicturePressed) {
                            reason = "image";
                        } else if (checkExplicitPressed) {
                            reason = "language";
                        } else if (checkRudePressed) {
                            reason = "behavior";
                        } else if (checkCopyrightPressed) {
                            reason = "copyright";
                        } else if (checkSpamPressed) {
                            reason = "spam";
                        } else if (checkUnderagePressed) {
                            reason = "underage";
                        }
                        // Post reports use the focused wall post, then close.
                        engine.netManager.reportPost(engine.wallManager.getFocusWallPost(), reason);
                        close();
                        cont = false;
                    } else if (target == ReportTarget.RESPONSE) {
                        String reason = "";
                        if (checkPicturePressed) {
                            reason = "image";
                        } else if (checkExplicitPressed) {
                            reason = "language";
                        } else if (checkRudePressed) {
                            reason = "behavior";
                        } else if (checkCopyrightPressed) {
                            reason = "copyright";
                        } else if (checkSpamPressed) {
                            reason = "spam";
                        } else if (checkUnderagePressed) {
                            reason = "underage";
                        }
                        // Response reports use the focused wall response, then close.
                        engine.netManager.reportResponse(engine.wallManager.getFocusWallResponse(), reason);
                        close();
                        cont = false;
                    }
                }
            }
        }

        if (cont) {
            // Block acts as a toggle driven by the focus user's isBlocked flag rather than by the
            // button label.
            if (target == ReportTarget.USER && block.checkInput()) {
                UserCG focusUser = engine.state.focusUser;
                // Blocking deletes the conversation history, adds the user to the local blocked
                // list only if absent so it holds no duplicates, sends the block, re-fetches the
                // blocked list, marks the user and closes the popup.
                if (!focusUser.isBlocked) {
                    engine.netManager.deleteCorrespondenceHistory(focusUser);
                    if (!engine.initializer.getSelf().blocked.contains(focusUser)) engine.initializer.getSelf().blocked.add(focusUser);
                    engine.netManager.blockUser(focusUser);
                    engine.netManager.getBlocked(engine.initializer.getSelf(), false);
                    focusUser.setIsBlocked(true);
                    close();
                } else {
                    // Unblocking mirrors the block path without touching history and keeps the
                    // popup open, so the refreshed label below is seen at once.
                    if (engine.initializer.getSelf().blocked.contains(focusUser)) engine.initializer.getSelf().blocked.remove(focusUser);
                    engine.netManager.unblockUser(focusUser);
                    engine.netManager.getBlocked(engine.initializer.getSelf(), false);
                    focusUser.setIsBlocked(false);
                }
                // Runs on both paths so the label and icon match the new flag, including the next
                // time the popup opens.
                updateBlockButtonDisplay();
                cont = false;
            }
        }

        if (cont) {
            if (checkPicture.checkInput()) {
                onCheckPicturePressed();
                cont = false;
            }
        }

        if (cont) {
            if (checkExplicit.checkInput()) {
                onCheckExplicitPressed();
                cont = false;
            }
        }

        if (cont) {
            if (checkRude.checkInput()) {
                onCheckRudePressed();
                cont = false;
            }
        }

        if (cont &&(target == ReportTarget.THREAD || target == ReportTarget.POST || target == ReportTarget.RESPONSE)) {
            if (checkCopyright.checkInput()) {
                onCheckCopyrightPressed();
            }

            if (checkSpam.checkInput()) {
                onCheckSpamPressed();
            }

            if (checkUnderage.checkInput()) {
                onCheckUnderagePressed();
            }
        }
    }

    /**
     * Tapping a box toggles it; turning it on clears the other five, so the boxes act as a single
     * choice. E.g. picture ticked then rude tapped leaves only rude set; tapping rude again leaves
     * none set and hides the report button.
     */
    private void onCheckRudePressed() {
        checkRudePressed = !checkRudePressed;
        if (checkRudePressed) {
            checkExplicitPressed = false;
            checkPicturePressed = false;
            checkCopyrightPressed = false;
            checkSpamPressed = false;
            checkUnderagePressed = false;
        }
        updateCheckButtons();
    }

    private void onCheckCopyrightPressed() {
        checkCopyrightPressed = !checkCopyrightPressed;
        if (checkCopyrightPressed) {
            checkExplicitPressed = false;
            checkPicturePressed = false;
            checkRudePressed = false;
            checkSpamPressed = false;
            checkUnderagePressed = false;
        }
        updateCheckButtons();
    }

    /**
     * Same single-choice toggle, for the spam reason.
     */
    private void onCheckSpamPressed() {
        checkSpamPressed = !checkSpamPressed;
        if (checkSpamPressed) {
            checkExplicitPressed = false;
            checkPicturePressed = false;
            checkRudePressed = false;
            checkCopyrightPressed = false;
            checkUnderagePressed = false;
        }
        updateCheckButtons();
    }

    /**
     * Same single-choice toggle, for the explicit reason.
     */
    private void onCheckExplicitPressed() {
        checkExplicitPressed = !checkExplicitPressed;
        if (checkExplicitPressed) {
            checkRudePressed = false;
            checkPicturePressed = false;
            checkCopyrightPressed = false;
            checkSpamPressed = false;
            checkUnderagePressed = false;
        }
        updateCheckButtons();
    }

    /**
     * Same single-choice toggle, for the picture reason.
     */
    public void onCheckPicturePressed() {
        checkPicturePressed = !checkPicturePressed;
        if (checkPicturePressed) {
            checkExplicitPressed = false;
            checkRudePressed = false;
            checkCopyrightPressed = false;
            checkSpamPressed = false;
            checkUnderagePressed = false;
        }
        updateCheckButtons();
    }

    /**
     * Same single-choice toggle, for the under-13 reason.
     */
    public void onCheckUnderagePressed() {
        checkUnderagePressed = !checkUnderagePressed;
        if (checkUnderagePressed) {
            checkExplicitPressed = false;
            checkRudePressed = false;
            checkCopyrightPressed = false;
            checkSpamPressed = false;
            checkPicturePressed = false;
        }
        updateCheckButtons();
    }


    /**
     * Sole place somethingChecked is recomputed; it is false only when all six flags are false.
     * Every handler and open() must call this after changing flags, or the report button and box
     * textures go stale.
     */
    private void updateCheckButtons() {
        if (!checkPicturePressed && !checkExplicitPressed && !checkRudePressed && !checkCopyrightPressed && !checkSpamPressed && !checkUnderagePressed) {
            somethingChecked = false;
        } else {
            somethingChecked = true;
        }

        // Each box's texture mirrors its flag, so ticking one and clearing the rest updates all
        // six at once.
        if (checkPicturePressed) {
            checkPicture.setTexture(engine.game.assetProvider.checkYes);
        } else {
            checkPicture.setTexture(engine.game.assetProvider.checkNo);
        }
        if (checkExplicitPressed) {
            checkExplicit.setTexture(engine.game.assetProvider.checkYes);
        } else {
            checkExplicit.setTexture(engine.game.assetProvider.checkNo);
        }
        if (checkRudePressed) {
            checkRude.setTexture(engine.game.assetProvider.checkYes);
        } else {
            checkRude.setTexture(engine.game.assetProvider.checkNo);
        }
        if (checkCopyrightPressed) {
            checkCopyright.setTexture(engine.game.assetProvider.checkYes);
        } else {
            checkCopyright.setTexture(engine.game.assetProvider.checkNo);
        }
        if (checkSpamPressed) {
            checkSpam.setTexture(engine.game.assetProvider.checkYes);
        } else {
            checkSpam.setTexture(engine.game.assetProvider.checkNo);
        }
        if (checkUnderagePressed) {
            checkUnderage.setTexture(engine.game.assetProvider.checkYes);
        } else {
            checkUnderage.setTexture(engine.game.assetProvider.checkNo);
        }
    }


    /**
     * Shows Block with the block icon when the focus user is not blocked, otherwise Unblock with
     * the add-friend icon; it reads engine.state.focusUser directly with no null check.
     */
    public void updateBlockButtonDisplay() {
        if (!engine.state.focusUser.isBlocked) {
            block.setIcon(engine.game.assetProvider.blockFriend);
            block.setLabel("Block");
        } else {
            block.setIcon(engine.game.assetProvider.addFriend);
            block.setLabel("Unblock");
        }
    }

}
