package com.briradex.engine.constants;

/**
 * Texts of the alerts that the VIP menu shows for perks that are already owned.
 */
public class Language {

    /**
     * Public and not final, so any code can replace these texts while running.
     */
    public static String IAP_VIP_BADGE_PROFILE = "Your VIP badge is shown on your profile.";
    public static String IAP_VIP_LARGER_AVATAR = "Your avatar is shown larger in every room.";
    public static String IAP_VIP_REMOVE_ADS = "Ads are already removed for you.";
}
