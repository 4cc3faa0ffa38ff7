/*
 * Reads and writes the nickName and channel string preferences in the app's default
 * SharedPreferences, matching the PrefChat declaration. Each getter returns a field wrapper bound
 * to a key and its default value. edit() returns a chained editor whose fields write the same
 * keys, so the key strings in both places must stay identical.
 */
package com.obtafen.nippychat.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PrefChat_ extends SharedPreferencesHelper {

	public PrefChat_(Context context) {
		// Uses the default preferences file, so these keys share storage with any other
		// default-scope settings of the app.
		super(PreferenceManager.getDefaultSharedPreferences(context));
	}

	public PrefChatEditor_ edit() {
		return new PrefChatEditor_(getSharedPreferences());
	}

	public StringPrefField nickName() {
		return stringField("nickName", "NickName");
	}

	public StringPrefField channel() {
		// An unset channel reads back as an empty string rather than null.
		return stringField("channel", "");
	}

	/**
	 * Editor fields carry only keys, with no defaults, and the self-referencing generic type lets
	 * setter calls chain back to this editor.
	 */
	public static final class PrefChatEditor_ extends EditorHelper<PrefChatEditor_> {

		PrefChatEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public StringPrefEditorField<PrefChatEditor_> nickName() {
			return stringField("nickName");
		}

		public StringPrefEditorField<PrefChatEditor_> channel() {
			return stringField("channel");
		}
	}
}
