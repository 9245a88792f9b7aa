/*
 * A popup dialog whose layout, text and buttons all depend on the general-fragment state type,
 * which is read from the fragment manager each time it is needed. open() sizes the popup for the
 * orientation, places the buttons for the current state, loads the checkbox from the saved
 * agreement and fits the message. scaleText() shrinks the shared main font until the message fits
 * its box, and render() calls it again whenever the manager's message changes. updateInput()
 * passes each frame's taps through a chain of checks, and a doUpdate flag skips the later checks
 * once a tap has been handled or a state has taken the input.
 */
package com.drarora.ui.fragments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.EngineController.GeneralFragmentStateType;
import com.briradex.engine.network.PrefType;
import com.briradex.engine.ui.base.PopupFragmentBase;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Glitterer;

/**
 * Every button is built once in init() with placeholder bounds and is placed in open(); each state
 * type draws and listens to only some of them.
 */
public class GeneralFragment extends PopupFragmentBase {

	/**
	 * The yes/no pair that the confirmation states use, drawn side by side.
	 */
	Button yep;
	Button naw;
	/**
	 * A single wide action button whose label, colour and icon change with the state.
	 */
	Button bigYes;
	Button upgradeNow;
	Button close;
	Button banner;
	Button checkButton;
	/**
	 * The scale that scaleText() chose for the message; render() applies it again just before
	 * drawing the message, because other text in render() changes the shared font's scale.
	 */
	float textFontScale;
	/**
	 * Mirrors the AGREED_TO_PROFILE_PIC_TERMS preference and gates the Continue button in the
	 * disclaimer state.
	 */
	boolean isChecked;
	
	/**
	 * The box the message is wrapped into, derived from currentBounds in scaleText().
	 */
	Rectangle textRenderBounds;
	GlyphLayout messageLayout;
	/**
	 * The message that messageLayout was last measured for; render() compares it with the
	 * manager's message to decide whether to measure again.
	 */
	String currentMessage;

	public GeneralFragment(EngineController engine, FragmentStateType fragType) {
		super(engine, fragType);
	}
	
	@Override
	public void init() {
		super.init();
		
		// Bounds of 0,0,1,1 are placeholders that open() replaces.
		banner = new Button(engine, 0f, 0f, 1f, 1f, false);
		banner.setTexture(engine.game.assetProvider.reviewBanner);
		banner.setIcon(engine.game.assetProvider.roomHome);
		banner.setIconShrinker(0.2f);
		banner.setIgnoreIconForText(false);
		banner.setColor(new Color(1f, 1f, 1f, 1f));
		banner.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
		banner.setWobbleReact(true);
		banner.setTextAlignment(Align.center);
		banner.setSound(engine.game.assetProvider.buttonSound);
		
		yep = new Button(engine, 0f, 0f, 1f, 1f, false);
		yep.setTexture(engine.game.assetProvider.buttonShaded);
		yep.setColor(Colors.get("buttonBlue"));
		yep.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
		yep.setWobbleReact(true);
		yep.setTextAlignment(Align.center);
		yep.setLabel("yes");
		yep.setSound(engine.game.assetProvider.buttonSound);
		
		naw = new Button(engine, 0f, 0f, 1f, 1f, false);
		naw.setTexture(engine.game.assetProvider.buttonShaded);
		naw.setColor(Colors.get("buttonBlue"));
		naw.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
		naw.setWobbleReact(true);
		naw.setTextAlignment(Align.center);
		naw.setLabel("no");
		naw.setSound(engine.game.assetProvider.buttonSound);
		
		bigYes = new Button(engine, 0f, 0f, 1f, 1f, false);
		bigYes.setTexture(engine.game.assetProvider.buttonShaded);
		bigYes.setColor(Colors.get("buttonBlue"));
		bigYes.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
		bigYes.setWobbleReact(true);
		bigYes.setTextAlignment(Align.center);
		bigYes.setLabel("yes");
		bigYes.setSound(engine.game.assetProvider.buttonSound);
		
		// Unlike the others, this button is sized from mindim here (70% by 15%) and uses auto
		// placement, but open() still resets its bounds.
		upgradeNow = new Button(engine, 0f, 0f, engine.mindim * 0.7f, engine.mindim * 0.15f, false);
		upgradeNow.setTexture(engine.game.assetProvider.buttonShaded);
		upgradeNow.setIcon(engine.game.assetProvider.handIcon);
		upgradeNow.setIconShrinker(-0.24f);
		upgradeNow.setColor(Colors.get("buttonBlue"));
		upgradeNow.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
		upgradeNow.setWobbleReact(true);
		upgradeNow.setTextAlignment(Align.center);
		upgradeNow.setSound(engine.game.assetProvider.buttonSound);
		upgradeNow.setIgnoreIconForText(true);
		upgradeNow.setLabel("Upgrade Now!", engine.game.assetProvider.fontMain, engine.game.assetProvider.fontScaleLarge);
		upgradeNow.setAutoPlacement(true);
		// The Glitterer is bound to upgradeNow, and its spread is 30% of the smaller screen
		// dimension.
		Glitterer glit = new Glitterer(engine, upgradeNow);
		glit.setSpreadWidth(engine.mindim * 0.3f);
		upgradeNow.setGlitterer(glit);
		
		checkButton = new Button(engine, 0f, 0f, 1f, 1f, false);
		checkButton.setTexture(engine.game.assetProvider.checkNo);
		checkButton.setColor(new Color(0.9f, 0.9f, 0.9f, 1f));
		checkButton.setWobbleReact(true);
		checkButton.setLabel(" ");
		checkButton.setSound(engine.game.assetProvider.buttonSound);
		
		close = new Button(engine, 0f, 0f, 1f, 1f, true);
		close.setTexture(engine.game.assetProvider.xmark);
		close.setColor(new Color(1f, 1f, 1f, 1f));
		close.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1f));
		close.setWobbleReact(true);
		close.setSound(engine.game.assetProvider.buttonSound);
		
		messageLayout = new GlyphLayout();
		textRenderBounds = new Rectangle(0f, 0f, 1f, 1f);
		textFontScale = 1f;
		// Starting empty means the first render with a non-empty manager message fails the
		// equality check and triggers a refit.
		currentMessage = "";
	}
	
	@Override
	public synchronized void open(boolean animate) {
		// The base open runs first; everything after it recomputes the layout from the current
		// screen size and state.
		super.open(animate);
		
		// The base size for the close and banner buttons is 7.8% of the smaller screen dimension;
		// with mindim 1000 it is 78, which makes close a 70.2 square.
		float buttonRad = engine.mindim * 0.078f;
		
		// Landscape takes 60% by 78% of the screen, starting at 20% and 12%; on 1920x1080 that
		// gives x=384, y=129.6, w=1152, h=842.4. Portrait takes 90% by 58% instead.
		if (engine.landscape) {
			currentBounds.set(engine.width * 0.2f, engine.height * 0.12f, engine.width * 0.6f, engine.height * 0.78f);
			// Banner and close are offset down from the popup's top edge by a multiple of
			// buttonRad so they sit just inside it; close starts one buttonRad from the right edge
			// and is 0.9 of that wide, which leaves a small margin.
			banner.set(currentBounds.x + currentBounds.width * 0.55f, currentBounds.y + currentBounds.height * 1f - buttonRad * 1.1f, engine.mindim * 0.59f, buttonRad, true);
			// Yes spans 5–45% of the width and no spans 55–95%, both at 20% height; bigYes is
			// centred across 25–75% and upgradeNow across 12.5–87.5%.
			yep.set(currentBounds.x + (currentBounds.width * 0.05f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.4f, engine.mindim * 0.14f, false);
			naw.set(currentBounds.x + (currentBounds.width * 0.55f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.4f, engine.mindim * 0.14f, false);
			close.set(currentBounds.x + currentBounds.width * 1f - buttonRad, currentBounds.y + currentBounds.height * 1f - buttonRad * 0.95f, buttonRad * 0.9f, buttonRad * 0.9f, true);
			bigYes.set(currentBounds.x + (currentBounds.width * 0.25f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.5f, engine.mindim * 0.14f, false);
			upgradeNow.set(currentBounds.x + (currentBounds.width * 0.125f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.75f, engine.mindim * 0.14f, false);
		} else {
			currentBounds.set(engine.width * 0.05f, engine.height * 0.22f, engine.width * 0.9f, engine.height * 0.58f);
			banner.set(currentBounds.x + currentBounds.width * 0.23f, currentBounds.y + currentBounds.height * 1f - buttonRad * 1.1f, currentBounds.width * 0.57f, buttonRad, true);
			yep.set(currentBounds.x + (currentBounds.width * 0.05f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.4f, engine.mindim * 0.14f, false);
			naw.set(currentBounds.x + (currentBounds.width * 0.55f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.4f, engine.mindim * 0.14f, false);
			close.set(currentBounds.x + currentBounds.width * 1f - buttonRad, currentBounds.y + currentBounds.height * 1f - buttonRad * 0.95f, buttonRad * 0.9f, buttonRad * 0.9f, true);
			bigYes.set(currentBounds.x + (currentBounds.width * 0.25f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.5f, engine.mindim * 0.14f, false);
			upgradeNow.set(currentBounds.x + (currentBounds.width * 0.125f), currentBounds.y + (currentBounds.height * 0.2f), currentBounds.width * 0.75f, engine.mindim * 0.14f, false);
		}
		
		// bigYes goes back to blue with no icon on every open, because the delete state turns it
		// red with a trashcan, and without this reset other states would keep that look.
		bigYes.setColor(Colors.get("buttonBlue"));
		bigYes.setIcon(null);
		
		// The delete state lifts yes/no to half height and puts a larger red bigYes low at 12%,
		// which leaves room for the "Or" text drawn at 41% between them.
		if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DELETE_CORRESPONDENCE) {
			yep.set(currentBounds.x + (currentBounds.width * 0.05f), currentBounds.y + (currentBounds.height * 0.5f), currentBounds.width * 0.4f, engine.mindim * 0.12f, false);
			naw.set(currentBounds.x + (currentBounds.width * 0.55f), currentBounds.y + (currentBounds.height * 0.5f), currentBounds.width * 0.4f, engine.mindim * 0.12f, false);
			bigYes.set(currentBounds.x + (currentBounds.width * 0.15f), currentBounds.y + (currentBounds.height * 0.12f), currentBounds.width * 0.7f, engine.mindim * 0.17f, false);
			bigYes.setColor(Color.RED);
			bigYes.setIcon(engine.game.assetProvider.trashcan);
			bigYes.setIconColor(Color.WHITE);
			bigYes.setIconShrinker(0.12f);
		}
		
		checkButton.set(currentBounds.x + currentBounds.width * 0.57f, currentBounds.y + currentBounds.height * 0.38f, engine.mindim * 0.11f, engine.mindim * 0.11f, false);
		// The checkbox starts as the saved agreement, so the box, isChecked and the preference that
		// a tick toggles agree.
		isChecked = engine.userPrefs.getTogglableSetting(PrefType.AGREED_TO_PROFILE_PIC_TERMS);
		checkButton.setTexture(isChecked ? engine.game.assetProvider.checkYes : engine.game.assetProvider.checkNo);
		
		// Must run after currentBounds is set, since the text box is computed from it.
		this.scaleText();
		this.close.setWobbleReact(true);
		this.banner.setWobbleReact(true);
		this.yep.setWobbleReact(true);
		this.naw.setWobbleReact(true);
	}
	
	@Override
	protected void setFullyOpen() {
		super.setFullyOpen();
		scaleText();
	}
	
	/**
	 * Fits the manager's message into the text box by measuring it with messageLayout and
	 * shrinking the shared font scale. Concatenating "" gives a String, and a null message becomes
	 * the text "null".
	 */
	private synchronized void scaleText() {
		currentMessage = engine.fragmentManager.getGeneralFragmentMessage() + "";
		textFontScale = engine.game.assetProvider.fontScaleXLarge;
		// The text box covers 15–85% of the popup width and 40–87% of its height, above the
		// buttons at 20%.
		textRenderBounds.set(currentBounds.x + currentBounds.width * 0.15f, currentBounds.y + currentBounds.height * 0.4f, currentBounds.width * 0.7f, currentBounds.height * 0.47f);
		
		// The disclaimer's longer text starts at 85% of the medium scale instead of the
		// extra-large one.
		if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UPLOAD_PIC_DISCLAIMER) {
			textFontScale = engine.game.assetProvider.fontScaleMedium * 0.85f;
		}
		
		// Setting the scale changes the shared font itself, so the layout is measured at exactly
		// the scale that render() will use later.
		engine.game.assetProvider.fontMain.getData().setScale(textFontScale);
		messageLayout.setText(engine.game.assetProvider.fontMain, currentMessage, Color.WHITE, textRenderBounds.width, Align.left, true);
		
		// Shrink the font until the message fits, at most 20 times
		for (int i = 0; messageLayout.height > textRenderBounds.height; i++) {
			if (i >= 20) break;
			
			// Each pass multiplies the scale by 0.7: a start of 2.0 goes to 1.4, then 0.98. After
			// 20 passes the scale is about 0.0008 of its start value, whatever the height.
			textFontScale *= 0.7f;
			
			engine.game.assetProvider.fontMain.getData().setScale(textFontScale);
			messageLayout.setText(engine.game.assetProvider.fontMain, currentMessage, Color.WHITE, textRenderBounds.width, Align.left, true);
		}
	}
	
	@Override
	public void close() {
		super.close();
	}

	@Override
	public void preload() {
		super.preload();
	}
	
	@Override
	public synchronized void render(SpriteBatch sb, float delta) {
		super.render(sb, delta);
		
		// Measuring again only when the text changed keeps the per-frame cost low; currentMessage
		// is never null, so equals() is safe here.
		if (!currentMessage.equals(engine.fragmentManager.getGeneralFragmentMessage())) {
			scaleText();
		}

		sb.begin();
		
		sb.setColor(1f, 1f, 1f, 0.7f);
		
		sb.setColor(1f, 1f, 1f, 0.7f);
		
		// The state type chooses which buttons are drawn. Each branch sets the font colour and
		// scale first, because the button text shares fontMain.
		if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD
				|| engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UPGRADE_APP) {
		
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium);
			
			upgradeNow.renderAuto(sb, delta, 1f);
		} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UPLOAD_PIC_DISCLAIMER) {
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall);
			
			engine.game.assetProvider.fontMain.draw(sb, "I agree", currentBounds.x, checkButton.bounds.y + checkButton.bounds.height * 0.55f, (currentBounds.width * 0.55f), Align.right, true);
			
			checkButton.render(sb, delta);
			
			bigYes.render(sb, delta);
			bigYes.renderText(sb, engine.game.assetProvider.fontMain, "Continue", 0.65f);
		} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.GENERAL_WARNING) {
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall);
			
			bigYes.render(sb, delta);
			bigYes.renderText(sb, engine.game.assetProvider.fontMain, "I agree", 0.65f);
		} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.GENERAL_TEXT) {
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall);
			
			bigYes.render(sb, delta);
			bigYes.renderText(sb, engine.game.assetProvider.fontMain, "Dismiss", 0.65f);
		} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DELETE_CORRESPONDENCE) {
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall);
			
			yep.render(sb, delta);
			yep.renderText(sb, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleLarge);
			
			naw.render(sb, delta);
			naw.renderText(sb, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleLarge);
			
			bigYes.render(sb, delta);
			
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleLarge);
			
			// "Or" is centred across the full popup width at 41% height, between the raised yes/no
			// at 50% and bigYes at 12%.
			engine.game.assetProvider.fontMain.draw(sb, "Or", currentBounds.x, currentBounds.y + currentBounds.height * 0.41f, (currentBounds.width * 1f), Align.center, true);
			
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.99f);
			
			// The label is centred in the middle 70% of bigYes, near its top, at slightly under
			// the medium scale.
			engine.game.assetProvider.fontMain.draw(sb, "Delete All Messages", bigYes.bounds.x + bigYes.bounds.width * 0.15f, bigYes.bounds.y + bigYes.bounds.height * 0.84f, (bigYes.bounds.width * 0.7f), Align.center, true);
		} else {
			engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
			engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleSmall);
			
			yep.render(sb, delta);
			yep.renderText(sb, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleLarge);
			
			naw.render(sb, delta);
			naw.renderText(sb, engine.game.assetProvider.fontMain, 0.64f, engine.game.assetProvider.fontScaleLarge);
		}
		
		engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
		close.render(sb, delta);
		
		engine.game.assetProvider.fontMain.setColor(1f, 1f, 1f, 1f);
		// The message's own scale is restored last because every branch above changed it; drawing
		// at any other scale would wrap differently from the measured layout.
		engine.game.assetProvider.fontMain.getData().setScale(textFontScale);
		// With top-left alignment the y passed in is the top of the box, and the lines run
		// downward from there.
		engine.game.assetProvider.fontMain.draw(sb, currentMessage, textRenderBounds.x, textRenderBounds.y + textRenderBounds.height, textRenderBounds.width, Align.topLeft, true);
		
		sb.end();
	}
	
	@Override
	public synchronized void loadContents() {
		super.loadContents();
		// Refits after the contents load, using the message the manager holds at that point.
		scaleText();
	}
	
	@Override
	public void updateInput(float delta) {
		super.updateInput(delta);
		
		// Once this is false, every later block is skipped, so a tap that has been handled is not
		// also read by buttons checked afterwards.
		boolean doUpdate = true;
		
		// Close is checked first with a wide hit area, so closing wins over any other tap in the
		// same frame.
		if (close.checkInputWide()) {
			close();
			doUpdate = false;
		}
	
		if (doUpdate) {
			
			if (banner.checkInput()) {
			
			}
			
			if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UPLOAD_PIC_DISCLAIMER) {
				// The preference is toggled and then read back, so the texture and isChecked
				// follow the stored value rather than an assumed flip.
				if (checkButton.checkInput()) {
					engine.userPrefs.toggleSetting(PrefType.AGREED_TO_PROFILE_PIC_TERMS);
					if (engine.userPrefs.getTogglableSetting(PrefType.AGREED_TO_PROFILE_PIC_TERMS)) {
						checkButton.setTexture(engine.game.assetProvider.checkYes);
						isChecked = true;
					} else {
						checkButton.setTexture(engine.game.assetProvider.checkNo);
						isChecked = false;
					}
					doUpdate = false;
				}
				
				// bigYes is still checked in a frame where the checkbox was tapped, because the
				// flag is only read by the outer blocks.
				if (bigYes.checkInput()) {
					if (isChecked) {
						close();
						// The popup closes before the local image request is scheduled.
						engine.assetCacher.scheduleGetLocalImageUrlRequest();
					} else {
						engine.alertManager.alert("You must agree to upload terms first!");
					}
					doUpdate = false;
				}
				// yep and naw are not drawn in this state, so they take no taps.
				doUpdate = false;
			}
			
			// Take the user to upgrade the app
			if (doUpdate) {
				// In the download and upgrade states only upgradeNow responds, and the state's
				// enum name is passed to the download link. doUpdate is cleared even without a
				// tap, so yes/no are never reached in these states.
				if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD || engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UPGRADE_APP) {
					if (upgradeNow.checkInput()) {
						engine.actionResolver.goToDownloadLink(engine.fragmentManager.getGeneralFragmentStateType().name());
					}
					doUpdate = false;
				}
			}
			
			if (doUpdate) {
				// Yes closes the popup first and then runs the action for the current state type;
				// the state types not listed here only close.
				if (yep.checkInput()) {
					close();
					
					if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UNBLOCK_ARE_YOU_SURE) {
						engine.netManager.unblockUser(engine.state.focusUser);
						// The user is removed from the own blocked list only if present, and is
						// then marked unblocked locally alongside the network request.
						if (engine.initializer.getSelf().blocked.contains(engine.state.focusUser)) {
							engine.initializer.getSelf().blocked.remove(engine.state.focusUser);
						}
						engine.state.focusUser.setIsBlocked(false);
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_IAPS) {
						engine.actionResolver.goToDownloadLink(null);
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DELETE_CORRESPONDENCE) {
						engine.startWaitingOverlay("Deleting message history...");
						engine.netManager.deleteCorrespondenceHistory(engine.privateMessageManager.getFocusPrivateMessageThread().getOtherUser());
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.SIGN_OUT) {
						engine.connectionManager.signOut(false);
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DISABLE_PMS_ARE_YOU_SURE) {
						// The preference is toggled, not set, so confirming while it is already on
						// would turn it off.
						engine.userPrefs.toggleSetting(PrefType.PM_DISABLED);
						engine.game.onPrivateMessagesDisabled();
						engine.alertManager.alert("Private messaging has been disabled.");
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.PMS_FROM_FRIENDS_ONLY_ARE_YOU_SURE) {
						engine.userPrefs.toggleSetting(PrefType.PM_FROM_FRIENDS_ONLY);
						engine.game.onPrivateMessagesDisabled();
						engine.alertManager.alert("You now only receive private messages from friends");
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UNMUTE_ARE_YOU_SURE) {
						engine.netManager.unmuteUser(engine.state.focusUser);
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.RESTORE_UPLOAD_ARE_YOU_SURE) {
						// The false argument together with the stored reason is sent to undo the
						// upload suspension.
						engine.netManager.modSuspendUpload(engine.state.focusUser, false, engine.initializer.getModReason());
					} else if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.UNHIDE_CONTENT_ARE_YOU_SURE) {
						engine.netManager.modUnhideContent();
					}
					doUpdate = false;
				}
			}
			
			if (doUpdate) {
				// In the warning and plain-text states bigYes only dismisses the popup.
				if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.GENERAL_WARNING || engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.GENERAL_TEXT) {
					if (bigYes.checkInput()) {
						close();
						doUpdate = false;
					}
				}
				
				// Delete-all shows the waiting overlay and sends the request before closing,
				// whereas the yes path closes first.
				if (engine.fragmentManager.getGeneralFragmentStateType() == GeneralFragmentStateType.DELETE_CORRESPONDENCE) {
					if (bigYes.checkInput()) {
						engine.startWaitingOverlay("Deleting all messages...");
						engine.netManager.deleteAllCorrespondenceHistory();
						close();
						doUpdate = false;
					}
				}
			}
			
			if (doUpdate) {
				// No only closes; the disclaimer state never gets here because its block has
				// already cleared doUpdate.
				if (naw.checkInput()) {
					if (engine.fragmentManager.getGeneralFragmentStateType() != GeneralFragmentStateType.UPLOAD_PIC_DISCLAIMER) close();
				}
			}
			
		}
	}

}
