/*
 * Keeps per-user settings in a libGDX Preferences store and decides when to show the Facebook
 * invite, review and upgrade prompts, using counters. The constructor only opens the store; init()
 * must run next to seed the counters, bump and persist the app-open count, and call open() to load
 * the saved flags. Toggleable PrefType values sit in a HashMap in front of the store. Reads fall
 * back to the store and then to the enum default, and the result is written back. Most setters
 * flush the store right after writing. VIP permission flags come from server objects and are
 * cleared on sign-out.
 */
package com.briradex.engine.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.HashMap;

public class UserPrefs {

	EngineController game;	
	Preferences prefsGeneral;
	/**
	 * Filled lazily: a PrefType gets an entry on its first read or write, so a missing key means
	 * the store has not been consulted yet.
	 */
	HashMap<PrefType, Boolean> togglableSettings;
	private String facebookInviteString;
	private String facebookInviteStringRaw;
	/**
	 * Invites are allowed while facebookInviteCtr is at most this cap (9 after init); pushing the
	 * counter past it stops invites for good.
	 */
	int maxFacebookInviteCtr;
	int facebookInviteCtr;
	/**
	 * Counts the eligible calls to shouldShowFacebookInvite; three must pass before the invite can
	 * show.
	 */
	int facebookInviteFragmentWaitCtr;
	boolean hasShowedFacebookInvite;
	boolean needsNewFacebookInviteString;
	/**
	 * Persisted; each init() raises it by one, and it gates both the invite (at least 3) and
	 * upgrade reminders (above 2).
	 */
	int appOpenCtr;
	
	int appOpenDays;
	
	
	boolean shouldShowHomeInviteFriends;
	int shouldShowHomeInviteFriendsCounter;
	
	int reviewReminderStart;
	int reviewReminderFreq;
	int reviewReminderCtr;
	
	int upgradeReminderCtr;
	int upgradeReminderFreq;
	int upgradeReminderStart;
	int upgradeSwitcher;
	
	int guestRegisterCounter;
	int reviewCounter;
	boolean shouldShowReviewRequest;
	boolean shouldBeAdFree;
	public boolean shouldShowGooglePlusRequest;
	int googlePlusCounter;
	
	//VIP permissions
	public boolean hasVipAdFree;
	public boolean hasVipColoredUsername;
	public boolean hasVipColoredChat;
	public boolean hasVipColoredPmBox;
	public boolean hasVipAvatarBorder;
	public int moderatorLevel;
	boolean subNoteExists;
	
	/**
	 * The argument must be non-null because replace is called on it. The raw copy keeps the
	 * placeholder, and clearing the flag lets the next eligible check show the invite rather than
	 * fetch again.
	 */
	public void setFacebookInviteString(String facebookInviteString)
	{
		this.facebookInviteString = facebookInviteString;
		this.facebookInviteString = this.facebookInviteString.replace("*AppName*", "Friend Finder for Pokemon Go");
		this.facebookInviteStringRaw = facebookInviteString;
		needsNewFacebookInviteString = false;
	}
	
	public String getFacebookInviteString()
	{
		return facebookInviteString;
	}
	
	public String getFacebookInviteStringRaw()
	{
		return facebookInviteStringRaw;
	}
	
	public void onFriendsInvited() {
		// Pushes the counter past the cap, for example 9 + 1 = 10, so the "<= max" test fails and
		// invites stop across restarts.
		this.facebookInviteCtr = maxFacebookInviteCtr + 1;
		prefsGeneral.putInteger("facebookInviteCtr", facebookInviteCtr);
		prefsGeneral.flush();
		hasShowedFacebookInvite = true;
	}
	
	public void onFacebookLinked() {
		// Resetting to zero makes invites eligible again and clears the per-session shown flag.
		this.facebookInviteCtr = 0;
		prefsGeneral.putInteger("facebookInviteCtr", facebookInviteCtr);
		prefsGeneral.flush();
		hasShowedFacebookInvite = false;
	}
	
	/**
	 * Walk-through with all conditions met: calls 1 to 3 only raise the wait counter and return
	 * false. On call 4, either a fresh string is requested (false) or the persisted count goes up,
	 * the session flag is set, and true is returned; later calls then return false.
	 */
	public boolean shouldShowFacebookInvite() {
		boolean show = false;
		if (!hasShowedFacebookInvite && appOpenCtr >= 3) {
			if (facebookInviteCtr <= maxFacebookInviteCtr && getFacebookInviteString() != null && getFacebookInviteString().length() >= 2) {
				//wait a few calls before showing
				if (facebookInviteFragmentWaitCtr < 3) {
					facebookInviteFragmentWaitCtr++;
				} else {
					if (needsNewFacebookInviteString) {
						game.netManager.getFacebookInviteString();
					} else {
						facebookInviteCtr++;
						prefsGeneral.putInteger("facebookInviteCtr", facebookInviteCtr);
						prefsGeneral.flush();
						hasShowedFacebookInvite = true;
						show = true;
					}
				}
			}
		}
		return show;
	}
	
	public UserPrefs(EngineController game)
	{
		this.game = game;		
		togglableSettings = new HashMap<PrefType, Boolean>();
		prefsGeneral = Gdx.app.getPreferences("com.drarora.chat.rooms.test.prefsGeneral");
	}
	
	public void init()
	{
		reviewReminderStart = 4;
		reviewReminderCtr = reviewReminderStart;
		reviewReminderFreq = 5;
		
		maxFacebookInviteCtr = 9;
		guestRegisterCounter = 0;
		shouldShowHomeInviteFriendsCounter = game.generator.nextInt(2);	//random start offset for the home invite counter
		facebookInviteCtr = prefsGeneral.getInteger("facebookInviteCtr", 0);
		// Fetches the invite text only while invites remain (counter 0 to 9), since it would never
		// be shown otherwise.
		if (facebookInviteCtr < maxFacebookInviteCtr + 1) {
			game.netManager.getFacebookInviteString();
		}
		
		appOpenCtr = prefsGeneral.getInteger("appOpenCtr", 0);
		appOpenCtr++;
		prefsGeneral.putInteger("appOpenCtr", appOpenCtr);
		
		upgradeReminderFreq = 18;
		upgradeReminderStart = 6;
		
		// On app opens 3, 8, 13 and so on, the counter starts at 18, so the first eligible check
		// shows at once (19 > 18). Otherwise it starts at 6 and needs 13 checks (7 to 19).
		if (appOpenCtr % 5 == 3) {
			upgradeReminderStart = upgradeReminderFreq;
		}
		
		upgradeReminderCtr = upgradeReminderStart;
		
		// A random 0 or 1; getWhichUpgradeToShow flips it on each call, so the two upgrade
		// variants alternate from a random start.
		upgradeSwitcher = game.generator.nextInt(2);
		
		subNoteExists = false;
		if (prefsGeneral.contains("vpsubgp")) {
			subNoteExists = true;
		}
		
		// Persists the incremented appOpenCtr written above.
		prefsGeneral.flush();
		
		open();
	}
	
	public int getWhichUpgradeToShow() {
		if (upgradeSwitcher == 0) {
			upgradeSwitcher = 1;
		} else if (upgradeSwitcher == 1) {
			upgradeSwitcher = 0;
		}
		return upgradeSwitcher;
	}
	
	public void open()
	{
		// With nothing stored, both requests default to true and ad-free defaults to false.
		shouldShowReviewRequest = prefsGeneral.getBoolean("shouldShowReviewRequest", true);
		shouldShowGooglePlusRequest = prefsGeneral.getBoolean("shouldShowGooglePlusRequest", true);
		shouldBeAdFree = prefsGeneral.getBoolean("shouldBeAdFree", false);

	}
	
	public void close() {
		
	}

	public void setShouldShowReviewRequest(boolean shouldShowReviewRequest) {
		this.shouldShowReviewRequest = shouldShowReviewRequest;
		prefsGeneral.putBoolean("shouldShowReviewRequest", shouldShowReviewRequest);
		prefsGeneral.flush();
	}
	
	public boolean getShouldShowReviewRequest() {
		return shouldShowReviewRequest;
	}

	public void setShouldBeAdFree(boolean b) {
		this.shouldBeAdFree = b;
		prefsGeneral.putBoolean("shouldBeAdFree", shouldBeAdFree);
		prefsGeneral.flush();
	}
	
	public boolean getShouldBeAdFree() {
		return shouldBeAdFree;
	}

	public void setShouldShowGooglePlusRequest(boolean b) {
		this.shouldShowGooglePlusRequest = b;
		prefsGeneral.putBoolean("shouldShowGooglePlusRequest", shouldShowGooglePlusRequest);
		prefsGeneral.flush();
	}
	
	public boolean getShouldShowGooglePlusRequest(boolean b) {
		return shouldShowGooglePlusRequest;
	}

	public void persistNewInstallVars() {
	}
	
	/**
	 * The counter starts at 4 with a frequency of 5, so the second call shows (6 > 5) and every
	 * sixth call after that. It resets even when the user has opted out, which keeps the cycle
	 * running.
	 */
	public boolean checkShouldShowReviewReminder() {
		boolean show = false;
		
		//meant to not ask for a review immediately upon install
		if (!game.initializer.isFirstInstall()) {
			reviewReminderCtr++;
			if (reviewReminderCtr > reviewReminderFreq) {
				reviewReminderCtr = 0;
				if (getShouldShowReviewRequest()) {
					show = true;
				}
			}
		}
		
		return show;
	}

	/**
	 * Counts only once the app has been opened at least three times; after a show the counter
	 * restarts at 0, so later shows come every 19 calls.
	 */
	public boolean checkShouldShowUpgradeReminder() {
		boolean show = false;
		
		SmartLog.log("UserPrefs checkShouldShowUpgradeReminder() appOpenCtr:" + appOpenCtr);
		SmartLog.log("UserPrefs checkShouldShowUpgradeReminder() upgradeReminderCtr:" + upgradeReminderCtr);
		
		if (shouldShowUpgradeRequest()) {
			upgradeReminderCtr++;
			if (upgradeReminderCtr > upgradeReminderFreq) {
				upgradeReminderCtr = 0;
				show = true;
			}
		}
		
		return show;
	}
	
	public void checkForResultsNotification() {
		if (!game.connectionManager.isOFFICIAL_USER()) {
			if (guestRegisterCounter % 3 == 0) {
			}
			guestRegisterCounter++;
		}
		
		if (reviewCounter > 0 && shouldShowReviewRequest) {
		}
		reviewCounter++;
	}
	
	public void checkForHomeScreenNotification() {
		if (googlePlusCounter >= 0) {
			if (shouldShowGooglePlusRequest && game.specializer.marketBuild.equals("google_play")) {
			}
		}
		googlePlusCounter++;
	}
	
	//stores the setting locally and pushes server-side prefs
	public void setToggleableSetting(PrefType prefType, boolean on)
	{
		if (!togglableSettings.containsKey(prefType)) {
			togglableSettings.put(prefType, on);
		} else {
			togglableSettings.remove(prefType);
			togglableSettings.put(prefType, on);			
		}
		prefsGeneral.putBoolean(prefType.name(), on);
		prefsGeneral.flush();
		switch (prefType) {
		case PM_DISABLED:
			game.netManager.updatePreference(prefType, on);
			break;
		case PM_FROM_FRIENDS_ONLY:
			game.netManager.updatePreference(prefType, on);
			break;
			default:
		}
	}
	
	//for batching values locally
	public void setPrefLocallyBatched(PrefType prefType, Boolean on)
	{
		SmartLog.log("UserPrefs setPrefLocally " + prefType.name() + " " + on);
		if (!togglableSettings.containsKey(prefType)) {
			togglableSettings.put(prefType, on);
		} else {
			togglableSettings.remove(prefType);
			togglableSettings.put(prefType, on);			
		}
		prefsGeneral.putBoolean(prefType.name(), on);
		prefsGeneral.flush();
	}

	public void flushSettings() {
		prefsGeneral.flush();
	}
	
	//for loading from local
	public boolean getTogglableSetting(PrefType prefType)
	{
		boolean toggle;
		if (togglableSettings.containsKey(prefType)) {
			toggle = togglableSettings.get(prefType);
		} else {
			toggle = prefsGeneral.getBoolean(prefType.name(), prefType.getDefaultSetting());
			setToggleableSetting(prefType, toggle);
		}

		return toggle;
	}
	
	/**
	 * Returns true on every third call. The random start of 0 or 1 from init makes the first true
	 * land on the third or second call.
	 */
	public boolean getShouldShowHomeInviteFriends() {
		shouldShowHomeInviteFriendsCounter++;
		
		if (shouldShowHomeInviteFriendsCounter >= 3) {
			shouldShowHomeInviteFriends = true;
			shouldShowHomeInviteFriendsCounter = 0;
		} else {
			shouldShowHomeInviteFriends = false;
		}
		
		return shouldShowHomeInviteFriends;
	}
	
	public void toggleSetting(PrefType prefType)
	{
		// This read may first fill the cache from the store, so toggling a never-read setting
		// flips its stored or default value.
		if (getTogglableSetting(prefType)) {
			setToggleableSetting(prefType, false);
		} else {
			setToggleableSetting(prefType,  true);
		}
	}
	
	public boolean isSoundOn() {
		return getTogglableSetting(PrefType.SOUND_EFFECTS);
	}
	
	public boolean isMusicOn() {
		return getTogglableSetting(PrefType.MUSIC);
	}
	
	public boolean getAllowFacebookWallPosts() {
		return getTogglableSetting(PrefType.FACEBOOK_WALL_POSTING_ALLOWED);
	}
	
	public boolean getHasAgreedToProfilePhotoTerms() {
		return getTogglableSetting(PrefType.AGREED_TO_PROFILE_PIC_TERMS);
	}
	
	public boolean getShouldShowNoUsersPopup() {
		return getTogglableSetting(PrefType.NO_USERS_POPUP);
	}
	
	public boolean shouldShowUpgradeRequest() {
		return appOpenCtr > 2;
	}

	
	/**
	 * Only keys present in the object change a field; absent keys keep their previous values, and
	 * the "hvp" value is handed to the self user, not kept here.
	 */
	public void setVipPermissions(ISFSObject obj) {
		if (obj.containsKey("hvp")) {				
			game.initializer.getSelf().setHasVip(obj.getBool("hvp"));
		}
		if (obj.containsKey("vp_perm_af")) {				
			hasVipAdFree = obj.getBool("vp_perm_af");
		}
		if (obj.containsKey("vp_perm_cou")) {				
			hasVipColoredUsername = obj.getBool("vp_perm_cou");
		}
		if (obj.containsKey("vp_perm_coc")) {				
			hasVipColoredChat = obj.getBool("vp_perm_coc");
		}
		if (obj.containsKey("vp_perm_ab")) {				
			hasVipAvatarBorder = obj.getBool("vp_perm_ab");
		}
		if (obj.containsKey("vp_perm_copmb")) {				
			hasVipColoredPmBox = obj.getBool("vp_perm_copmb");
		}
		if (obj.containsKey("vp_perm_md_lvl")) {				
			this.moderatorLevel = obj.getInt("vp_perm_md_lvl");
		}
		
	}

	/**
	 * After clearing the VIP fields, init() runs again, which reloads the counters, raises and
	 * persists appOpenCtr again, and reloads the saved flags.
	 */
	public void onSignedOut() {
		this.hasVipAdFree = false;
		this.hasVipColoredUsername = false;
		this.hasVipColoredChat = false;
		this.hasVipAvatarBorder = false;
		this.hasVipColoredPmBox = false;
		this.moderatorLevel = 0;		
		init();
	}
	
	//stores a subscription note as a name_id pair
	public void makeSubscriptionNote(String orderId, Integer id) {
		// Overwrites any earlier note; for example, order "abc" with id 7 is stored as "abc_7".
		prefsGeneral.putString("vpsubgp", orderId + "_" + id);
		prefsGeneral.flush();
	}
	
	//check the note for a matching name_id pair
	public boolean checkHasSubscriptionNote(String orderId, Integer id) { 
		// subNoteExists reflects the store only as of the last init(), so a note written after
		// that is not matched until init() runs again.
		return subNoteExists && prefsGeneral.getString("vpsubgp").equals(orderId + "_" + id);		
	}
	
	public void wipeSubscriptionNoteIfExists() {
		if (subNoteExists) {
			// The key is removed only if init() found it; the flush below runs either way.
			prefsGeneral.remove("vpsubgp");
		}	
		prefsGeneral.flush();
	}
}
