/*
 * Holds one translated sentence: the translation, the original text, and the two transliteration
 * strings the reply carries with them.
 */
package com.cylafen.dict.model;

public class Sentence {
    public String trans;
    public String orig;
    public String translit;
    public String src_translit;

    public Sentence(String trans, String orig, String translit, String src_translit) {
        this.trans = trans;
        this.orig = orig;
        this.translit = translit;
        this.src_translit = src_translit;
    }
}
