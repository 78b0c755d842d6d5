package com.ellavio.secureparatransit.SingletonClasses;

import android.content.Context;

import com.ellavio.secureparatransit.Utils.UserSessionManager;

/** the stored vehicle information **/
public class Save_VName {
    public String getVehicalInfo(Context context, String key) {
        return new UserSessionManager().getmsg(context, key);
    }
}
