/*
 * Defines every user preference the app knows, each with a display title, whether the user may
 * toggle it, and its default value. Feed entries also carry a feed event type id and say whether
 * they govern an in-app popup or a notification. UserPrefs stores each value under the constant's
 * name() and falls back to getDefaultSetting when nothing is stored yet. The three constructors
 * fill the same seven fields; the shorter ones give the feed fields non-feed values.
 */
package com.briradex.engine.network;

public enum PrefType  {
	/**
	 * Entries built with two arguments get a default of true; only the three-argument form can
	 * start a setting off.
	 */
	MUSIC("Music", true),
	SOUND_EFFECTS("Sound Effects", true),
	NO_USERS_POPUP("No users popup", true),
	VIBRATION("Vibrate Notifications", true),
	PM_NOTIFICATION("Private Message Notification", true),
	PM_DISABLED("Disable Private Messaging", true, false),
	FACEBOOK("Facebook", false),
	FACEBOOK_WALL_POSTING_ALLOWED("Allow facebook wall posts", true),
	SIGN_OUT("Sign Out", false),
	LICENSES("Licenses", false),
	MESSAGE_FRAG_EXPANDED("Fullscreen PM Window", true, false),
	PM_FROM_FRIENDS_ONLY("Only from friends", true, false),
	AGREED_TO_PROFILE_PIC_TERMS("", true, false),
	AGREED_TO_WALL_CONTENT_TERMS("", true, false),
	AGREED_TO_PROFILE_CONTENT_TERMS("", true, false),
	AUTO_SHARE_THREADS_FB("", true, true),
	
	/**
	 * In these entries the last two arguments are notif then pop, so "false, true" marks the popup
	 * variant; each event id here (1 to 11 and 14) is paired with a notif entry below.
	 */
	feed_id_new_thread_liked_room_pop("New Tile in Liked Room", true, true, true, 1, false, true), 
	feed_id_new_thread_current_room_pop("New Tile in Current Room", true, true, true, 2, false, true), 
	feed_id_new_thread_from_friend_pop("New Tile by Friend", true, true, true, 14, false, true), 
	feed_id_post_on_owned_thread_pop("New Post on Your Tile", true, true, true, 3, false, true), 
	feed_id_post_on_liked_thread_pop("New Post on Liked Tile", true, true, true, 4, false, true), 
	feed_id_post_on_thread_with_owned_post_pop("New Post on Tile You've Posted on", true, true, true, 5, false, true), 
	feed_id_response_on_owned_post_pop("New Response on Your Post", true, true, true, 6, false, true), 
	feed_id_response_after_owned_response_pop("New Response after Your Response", true, true, true, 7, false, true), 
	feed_id_like_on_owned_thread_pop("Likes on Your Tile", true, true, true, 8, false, true), 
	feed_id_like_on_owned_post_pop("Likes on Your Post", true, true, true, 9, false, true), 
	feed_id_like_on_owned_response_pop("Likes on Your Response", true, true, true, 10, false, true), 
	feed_id_like_on_self_pop("Likes on Your Profile", true, true, true, 11, false, true), 
	
	/**
	 * Mirror of the popup block: the same titles and event ids, but with notif true and pop false,
	 * so one feed event yields two independent switches.
	 */
	feed_id_new_thread_liked_room_notif("New Tile in Liked Room", true, true, true, 1, true, false), 
	feed_id_new_thread_current_room_notif("New Tile in Current Room", true, true, true, 2, true, false), 
	feed_id_new_thread_from_friend_notif("New Tile by Friend", true, true, true, 14, true, false), 
	feed_id_post_on_owned_thread_notif("New Post on Your Tile", true, true, true, 3, true, false), 
	feed_id_post_on_liked_thread_notif("New Post on Liked Tile", true, true, true, 4, true, false), 
	feed_id_post_on_thread_with_owned_post_notif("New Post on Tile You've Posted on", true, true, true, 5, true, false), 
	feed_id_response_on_owned_post_notif("New Response on Your Post", true, true, true, 6, true, false), 
	feed_id_response_after_owned_response_notif("New Response after Your Response", true, true, true, 7, true, false), 
	feed_id_like_on_owned_thread_notif("Likes on Your Tile", true, true, true, 8, true, false), 
	feed_id_like_on_owned_post_notif("Likes on Your Post", true, true, true, 9, true, false), 
	feed_id_like_on_owned_response_notif("Likes on Your Response", true, true, true, 10, true, false), 
	feed_id_like_on_self_notif("Likes on Your Profile", true, true, true, 11, true, false); 
	
	private final String title;
	private final boolean toggleable;
	private final boolean defaultSetting;
	/**
	 * True only for the feed_id entries; every other constant gets false from the shorter
	 * constructors.
	 */
	private final boolean isFeedRelated;

	public int getFeed_event_type_id() {
		return feed_event_type_id;
	}

	public boolean isPop() {
		return pop;
	}

	public boolean isNotif() {
		return notif;
	}

	/**
	 * Holds -1 for every non-feed constant, so a non-negative id marks a feed entry.
	 */
	private final int feed_event_type_id;
	private final boolean pop;
	private final boolean notif;
	
	public boolean isFeedRelated() {
		return isFeedRelated;
	}

	/**
	 * Short form: the default is true, the entry is not feed related, and the event id is -1 with
	 * both delivery flags false.
	 */
	private PrefType(String title, boolean toggleable) {
		this.title = title;
		this.toggleable = toggleable;
		this.defaultSetting = true;
		this.isFeedRelated = false;
		this.feed_event_type_id = -1;
		this.notif = false;
		this.pop = false;
	}
	
	/**
	 * Same as the two-argument form except the caller picks the default value.
	 */
	private PrefType(String title, boolean toggleable, boolean defaultSetting) {
		this.title = title;
		this.toggleable = toggleable;
		this.defaultSetting = defaultSetting;
		this.isFeedRelated = false;
		this.feed_event_type_id = -1;
		this.notif = false;
		this.pop = false;
	}
	
	/**
	 * The parameter order is notif before pop, which is the reverse of the getter order above.
	 */
	private PrefType(String title, boolean toggleable, boolean defaultSetting, boolean isFeedRelated, int feed_event_type_id, boolean notif, boolean pop) {
		this.title = title;
		this.toggleable = toggleable;
		this.defaultSetting = defaultSetting;
		this.isFeedRelated = isFeedRelated;
		this.feed_event_type_id = feed_event_type_id;
		this.notif = notif;
		this.pop = pop;
	}
	
	public String getTitle() {
		return title;
	}
	
	public boolean getTogglable() {
		return toggleable;
	}
	
	/**
	 * Used only as the fallback when the preference store holds no value under this constant's
	 * name.
	 */
	public boolean getDefaultSetting() {
		return defaultSetting;
	}
}
