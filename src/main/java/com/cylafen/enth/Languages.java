/*
 * Maps LANG_FROM and LANG_TO to the codes en and th, which getShortName returns.
 */
package com.cylafen.enth;

public class Languages {

    public enum Language {
        LANG_FROM("en"), LANG_TO("th");

        private final String shortName;

        Language(String shortName) {
            this.shortName = shortName;
        }

        public String getShortName() {
            return shortName;
        }
    }
}
