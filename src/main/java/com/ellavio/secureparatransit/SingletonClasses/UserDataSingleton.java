package com.ellavio.secureparatransit.SingletonClasses;

import android.content.Context;

import com.ellavio.secureparatransit.Utils.UserSessionManager;

/** the logged in driver, as the session holds it **/
public class UserDataSingleton {
    private static UserDataSingleton instance;
    public String drv_code, domain, fname, lname;

    public static UserDataSingleton getInstance(Context context) {
        if (instance == null)
            instance = new UserDataSingleton();
        UserSessionManager us = new UserSessionManager();
        instance.drv_code = us.getmsg(context, "drv_code");
        instance.domain = us.getmsg(context, "domain");
        instance.fname = us.getmsg(context, "fname");
        instance.lname = us.getmsg(context, "lname");
        return instance;
    }
}
