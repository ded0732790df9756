/*
 * Holds one table row; WordService fills all three fields from the columns of the same names.
 */
package com.cylafen.dict.model;

/** One row of a word table. */
public class Word {
    public int id;
    public String word;
    public String meaning;

    /** A list row shows the word over its meaning. */
    @Override
    public String toString() {
        return word + "\n" + meaning;
    }
}
