package com.selvevik.free.utils;

import java.util.Locale;

public class LocaleUtils {

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
