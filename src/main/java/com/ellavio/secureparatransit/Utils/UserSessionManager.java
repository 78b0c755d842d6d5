package com.ellavio.secureparatransit.Utils;

import android.content.Context;

/** keeps the session's strings in the app's shared preferences **/
public class UserSessionManager {
    private static final String PREFS = "com.ellavio.nemt_disptach_hospic";

    /** returns the string stored under key, "" when there is none **/
    public String getmsg(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /** stores value under key **/
    public void setmsg(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
