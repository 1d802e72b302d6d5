/*
 * Keeps the signed-in user's id and subscription end date in one private preferences file, written
 * together by createLoginSession and read back by key. isLoggedIn checks only for a stored user
 * id, while isSubscriptionActive compares the stored end date with today's date as text.
 */
package org.mellatia.sessionmanager;

import android.content.Context;
import android.content.SharedPreferences;

import org.mellatia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user, kept in SharedPreferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACTIVE_TO = "active_to";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String userId, String activeTo) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new values. A null activeTo removes the key.
        pref.edit().putString(KEY_USER_ID, userId).putString(KEY_ACTIVE_TO, activeTo).apply();
    }

    public boolean isLoggedIn() {
        return pref.getString(KEY_USER_ID, null) != null;
    }

    public String getUserId() {
        return pref.getString(KEY_USER_ID, null);
    }

    /**
     * The subscription is active while active_to (yyyy-MM-dd) is today or later.
     */
    public boolean isSubscriptionActive() {
        String activeTo = pref.getString(KEY_ACTIVE_TO, null);
        // Locale.US keeps the digits ASCII, so the text compares with the stored date, and the day
        // is taken in the device's time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // yyyy-MM-dd text sorts like the date. An end date equal to today compares as 0 and counts
        // as active, yesterday compares below and does not, and a missing or blank date gives
        // false.
        return StringUtils.isNotNull(activeTo) && activeTo.compareTo(today) >= 0;
    }
}
