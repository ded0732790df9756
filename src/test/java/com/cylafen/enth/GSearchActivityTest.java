/*
 * Runs GSearchActivity against a local TranslateServer, pointing Constants.TRANSLATE_URL at it
 * before each test and stopping it afterwards. Background tasks wait in a paused executor, so
 * translate types the text, clicks, runs the task and idles the main looper before the views are
 * checked. The cases cover the full reply layout, the Thai-to-English direction, blank input and a
 * refused request.
 */
package com.cylafen.enth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cylafen.dict.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class GSearchActivityTest {

    private final PausedExecutorService executor = new PausedExecutorService();
    private TranslateServer server;
    private GSearchActivity web;

    @Before
    public void startServer() throws Exception {
        server = new TranslateServer();
        // Set before the activity is built, so each test's requests reach its own server's port.
        Constants.TRANSLATE_URL = server.getUrl();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Built after the executor override so its tasks queue instead of running.
        web = Robolectric.buildActivity(GSearchActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void translate(String text) {
        web.gsearchText.setText(text);
        web.translateButton.performClick();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void translationShowsDictionaryAndRelatedWords() {
        translate("hello water");
        // The server translates word by word: hello gives สวัสดี and water gives น้ำ.
        assertEquals("สวัสดี น้ำ", web.transText.getText().toString());
        assertEquals("interjection:\nสวัสดี\nหวัดดี\n\nnoun:\nน้ำ\nน้ำดื่ม\n\n", web.dictText.getText().toString());
        // The server's last alternative repeats the whole translation and does not show as
        // related.
        assertEquals("หวัดดี, น้ำดื่ม", web.relatedText.getText().toString());
    }

    @Test
    public void typeTwoTranslatesFromThai() {
        // LANG_TYPE is read when the activity is created, so the type is stored first and a new
        // activity is built.
        web.getSharedPreferences(Constants.SETTING_LANG_TYPE, Context.MODE_PRIVATE).edit().putInt(Constants.LANG_TYPE, 2).commit();
        web = Robolectric.buildActivity(GSearchActivity.class).setup().get();
        translate("น้ำ");
        assertEquals("water", web.transText.getText().toString());
    }

    @Test
    public void emptyFieldSendsNothing() {
        web.gsearchText.setText("  ");
        web.translateButton.performClick();
        // Nothing was queued, so no task was started.
        assertFalse(executor.hasQueuedTasks());
    }

    @Test
    public void failedRequestShowsMessage() {
        // With the server stopped, the connection fails and the task returns null.
        server.stop();
        translate("hello");
        assertEquals(web.getString(R.string.translate_error), ShadowToast.getTextOfLatestToast());
        // The failed request leaves the translation view as it was, here empty.
        assertTrue(web.transText.getText().toString().isEmpty());
    }
}
