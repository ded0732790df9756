/*
 * Shared constants: the log tag, search-mode codes, preference file and key names, and
 * translate-service URL prefixes to which an encoded query is appended.
 */
package com.cylafen.dict.common;

import com.cylafen.enth.Languages;

public class Constants {
    public static String TAG = "JAPAN_DICT";

    public static int FULL_SEARCH = 0;
    public static int FILTER_SEARCH = 1;

    public static String SETTING_FAV_WORDS = "SETTING_FAV_WORDS";
    public static String IDS = "IDS";

    public static String LANG_TYPE = "LANG_TYPE";
    public static String SETTING_LANG_TYPE = "SETTING_LANG_TYPE";

    public static String GOOGLE_API_URL = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=en&&q=";

    /** Web translation; the request appends sl, tl and text. */
    public static String TRANSLATE_URL = "http://translate.google.com/translate_a/t?client=t&ie=UTF-8&oe=UTF-8";

    /**
     * Built once when the class loads, so the target-language code is the LANG_TO short name read
     * at that moment.
     */
    public static String GOOGLE_API_URL2 = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=" + Languages.Language.LANG_TO.getShortName() + "&&q=";
}
