/*
 * Collects what one translate request returns; every list starts empty, so text that cannot be
 * parsed still yields an empty, usable result.
 */
package com.cylafen.dict.model;

import java.util.ArrayList;
import java.util.List;

public class TranslateResult {
    public List<Sentence> sentences = new ArrayList<Sentence>();
    public List<Dict> dicts = new ArrayList<Dict>();
    public List<String> relationWords = new ArrayList<String>();
}
