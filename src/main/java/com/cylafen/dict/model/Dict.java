/*
 * A part of speech with its terms, joined by newlines into one string.
 */
package com.cylafen.dict.model;

public class Dict {
    public String pos;
    public String terms;
}
