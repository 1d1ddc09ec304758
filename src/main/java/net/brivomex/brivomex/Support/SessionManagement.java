/*
 * Wraps one private preferences file that holds a login flag, four user fields and the menu
 * string. setId and logoutUser write and remove the same five login keys. The getters build a
 * fresh map on each call, keyed by the public KEY_ constants.
 */
package net.brivomex.brivomex.Support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user and the drawer's category names, kept in the app's SharedPreferences.
 */
public class SessionManagement {

    /**
     * The file name is fixed, so every instance shares one store and sees what any other instance
     * wrote.
     */
    private static final String PREF_NAME = "BrivomexSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_ID = "FID";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_MOBILE = "MOBILE";
    public static final String KEY_MENU = "MENU";

    private SharedPreferences pref;

    public SessionManagement(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Logs the user in with the details that the server returned.
     */
    public void setId(String id, String name, String email, String mobile) {
        // A single editor puts the flag and all four details together. apply writes to disk later,
        // but the values can be read back at once.
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_ID, id)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_MOBILE, mobile)
                .apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Each field is null when nobody is logged in; after logoutUser, for example, FID maps to
        // null.
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        return user;
    }

    /**
     * Keeps the category names, joined by ",".
     */
    public void setMenu(String menu) {
        pref.edit().putString(KEY_MENU, menu).apply();
    }

    public HashMap<String, String> getMenu() {
        HashMap<String, String> menu = new HashMap<>();
        // The map has the single key MENU, whose value is null until the splash screen has stored
        // the names.
        menu.put(KEY_MENU, pref.getString(KEY_MENU, null));
        return menu;
    }

    public boolean isLoggedIn() {
        // Returns false when the flag is absent, which is also the case after logoutUser removes
        // it.
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Ends the login; the drawer's categories stay.
     */
    public void logoutUser() {
        pref.edit()
                .remove(IS_LOGIN)
                .remove(KEY_ID)
                .remove(KEY_NAME)
                .remove(KEY_EMAIL)
                .remove(KEY_MOBILE)
                .apply();
    }
}
