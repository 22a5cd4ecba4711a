/*
 * Preference browser that lets the user pick a text-to-speech language and stores it as a language
 * string. Help and title come from string resources.
 */
package com.fenvolia.common.activity;

import android.app.Activity;
import android.preference.EditTextPreference;

import com.fenvolia.common.LogLevels;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.Locale;

import io.reactivex.Single;

public class BrowseForLanguage extends BrowseForRx<Locale> {
    @Override
    public Single createObservable() {
        return DialogRx.pickTextToSpeechLanguage(this.activity);
    }

    @Override
    public String toText(Locale item) {
        // Before API 21 the text is built by hand, e.g. Locale("pt","BR") gives "pt-BR"; later
        // versions use toLanguageTag.
        if (AndroidVersion.isBefore(21)) {
            return item.getLanguage() + "-" + item.getCountry();
        }
        return item.toLanguageTag();
    }

    @Override
    public String getHelpText() {
        return this.activity.getString(LogLevels.languageHelp);
    }

    @Override
    public String getTitle() {
        return this.activity.getString(LogLevels.languageTitle);
    }

    public BrowseForLanguage(Activity activity, int requestCode, EditTextPreference preference) {
        super(activity, requestCode, preference);
    }
}
