/*
 * Moves locale lists between Configuration objects, a LocaleListHolder wrapper and the process
 * default locale list. Every transfer round-trips through a language-tag string.
 */
package app.ui.action;

import android.content.res.Configuration;
import android.os.LocaleList;

import localization.LocaleListHolder;
import localization.LocaleListImpl;

public abstract class LocaleUtils {

    /**
     * Copies both the locale list and the single legacy locale field into target, only when before
     * and after hold different lists. Equal lists leave target untouched.
     */
    public static void copyLocaleIfChanged(Configuration before, Configuration after, Configuration target) {
        if (!(before.getLocales().equals(after.getLocales()))) {
            target.setLocales(after.getLocales());
            target.locale = after.locale;
        }
    }

    public static LocaleListHolder wrapLocales(Configuration config) {
        return LocaleListHolder.forTags(config.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(LocaleListHolder locales) {
        // Casts the holder's impl to LocaleListImpl, so any other impl type fails with
        // ClassCastException.
        LocaleList.setDefault(LocaleList.forLanguageTags(((LocaleListImpl) locales.impl).localeList.toLanguageTags()));
    }

    public static void applyLocales(Configuration config, LocaleListHolder locales) {
        config.setLocales(LocaleList.forLanguageTags(((LocaleListImpl) locales.impl).localeList.toLanguageTags()));
    }
}
