/*
 * Keeps the language choice under one key in the BALBOA_CONFIG preferences. When nothing is saved,
 * getCurrentLanguage asks ZUProductManager for the catalog's languages, so that call loads the
 * catalog.
 */
package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.belvizo.balboa.ZUApplication;

import java.util.Locale;

/**
 * The app's language: the saved choice, else the device's language when the catalog has it,
 * else "pt".
 */
public class ZUConfigManager {

    private static final String DEFAULT_LANGUAGE = "pt";
    private static final String KEY_LANGUAGE = "language";

    private static ZUConfigManager instance;

    public static ZUConfigManager getInstance() {
        if (instance == null) {
            instance = new ZUConfigManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return ZUApplication.getContext().getSharedPreferences("BALBOA_CONFIG", Context.MODE_PRIVATE);
    }

    public String getCurrentLanguage() {
        // The null default is what marks "never saved". A saved value wins even if the catalog
        // lacks that language.
        String saved = preferences().getString(KEY_LANGUAGE, null);
        if (saved != null) {
            return saved;
        }
        // Locale code, e.g. "es" on a Spanish device; it is kept only if some collection uses it,
        // else pt.
        String device = Locale.getDefault().getLanguage();
        return ZUProductManager.getInstance().getLanguages().contains(device) ? device : DEFAULT_LANGUAGE;
    }

    public void setCurrentLanguage(String language) {
        // commit() writes at once, so the next read sees the new choice.
        preferences().edit().putString(KEY_LANGUAGE, language).commit();
    }
}
