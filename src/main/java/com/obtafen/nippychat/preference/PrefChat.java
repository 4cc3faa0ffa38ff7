/*
 * Declares the app's default-scope shared preferences: a nickname defaulting to "NickName", and a
 * channel string.
 */
package com.obtafen.nippychat.preference;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface PrefChat {

    @DefaultString("NickName")
    String nickName();

    String channel();
}
