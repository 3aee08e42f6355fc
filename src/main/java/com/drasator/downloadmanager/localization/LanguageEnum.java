/*
 * Fixed table of selectable app languages, each with a numeric id, a display name and a locale
 * code. The constructor is private, so the entries in ENUM_VALUES are the only instances.
 */
package com.drasator.downloadmanager.localization;

public final class LanguageEnum {

    public static final LanguageEnum[] ENUM_VALUES = {
            new LanguageEnum("SYSTEM_LANG", 0, "System Language","") ,
            new LanguageEnum("English", 1, "English","en"),
            new LanguageEnum("Arabic", 2, "Arabic","ar"),
            new LanguageEnum("Portuguese", 3, "Portuguese","pt"),
            new LanguageEnum("Hindi", 4, "Hindi","hi"),
            new LanguageEnum("Indonasian", 5, "Indonasian","in")
    };
    public final int LANGUAGE_ID;
    public final String LANGUAGE_NAME;
    public final String LANGUAGE_CODE;


    public final String LANGUAGE;

    /**
     * Each id equals its index in ENUM_VALUES. LANGUAGE_NAME receives the key argument and
     * LANGUAGE receives the name argument.
     */
    private LanguageEnum(String key,int id, String name, String code) {

        this.LANGUAGE_ID = id;
        this.LANGUAGE_NAME = key;
        this.LANGUAGE = name;
        this.LANGUAGE_CODE = code;
    }

}
