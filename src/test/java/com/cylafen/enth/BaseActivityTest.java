/*
 * Checks the two parsers of translate replies in BaseActivity: the object form, with sentences and
 * dict keys, and the array form. Both must join a term list into one newline-separated string. The
 * array form must also read related words from its sixth element and give an empty result for text
 * that is not JSON.
 */
package com.cylafen.enth;

import static org.junit.Assert.*;

import com.cylafen.dict.model.TranslateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void objectFormReadsSentencesAndDictionary() throws Exception {
        TranslateResult result = BaseActivity.convertJsonStringToTranslateResult(
                "{sentences:[{trans:'แมว',orig:'cat',translit:'maeo',src_translit:''}],"
                        + "dict:[{pos:'noun',terms:['แมว','วิฬาร์']}]}");
        assertEquals("แมว", result.sentences.get(0).trans);
        assertEquals("maeo", result.sentences.get(0).translit);
        assertEquals("noun", result.dicts.get(0).pos);
        assertEquals("แมว\nวิฬาร์", result.dicts.get(0).terms);
    }

    @Test
    public void arrayFormReadsSentenceDictionaryAndRelatedWords() throws Exception {
        TranslateResult result = BaseActivity.convertJsonStringToTranslateResultV2(
                "[[['แมว','cat','maeo','']],[['noun',['แมว','วิฬาร์']]],'en',null,null,"
                        + "[['cat',1,[['แมว',1000],['วิฬาร์',0]]]]]");
        assertEquals("cat", result.sentences.get(0).orig);
        assertEquals("แมว\nวิฬาร์", result.dicts.get(0).terms);
        // The alternative that repeats the translation, แมว, is not counted as related, leaving
        // one word.
        assertEquals(1, result.relationWords.size());
        assertEquals("วิฬาร์", result.relationWords.get(0));

        // Input that cannot be parsed gives an empty result rather than an exception.
        assertTrue(BaseActivity.convertJsonStringToTranslateResultV2("not json").sentences.isEmpty());
    }
}
