/*
 * Drives DetailActivity under Robolectric, with AsyncTask work held in a paused executor so each
 * test decides when background work runs. It covers opening a word from the main list, playing its
 * sound or showing an error when the sound cannot load, and toggling favourites as seen from
 * FavActivity. Ids refer to the bundled default table, where id 1 is apple and id 4 is cat.
 */
package com.cylafen.enth;

import static com.cylafen.enth.MainActivityTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void pauseTasks() {
        // From here on, AsyncTasks queue on executor instead of running, until runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    private DetailActivity detail(int id) {
        Intent intent = new Intent().putExtra(BaseActivity.DETAIL_MODEL_ID, id);
        // setup drives create, start and resume, so the word and the favourite label are shown
        // when this returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private void speak(DetailActivity detail) {
        detail.speakButton.performClick();
        // runAll runs the queued background work, then idling the main looper delivers its results
        // to the UI thread; both steps are needed before asserting.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listRowOpensDetailWithWord() {
        MainActivity main = MainActivityTest.start();
        // Row 3 of the full list, sorted by word, is cat.
        shadowOf(main.wordList).performItemClick(3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the detail screen from the intent the list actually started, so the id extra is
        // the one showWords put there.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("cat", detail.wordText.getText().toString());
        assertEquals("แมว", detail.meaningText.getText().toString());
    }

    @Test
    public void speechPlaysWhenSoundLoads() throws Exception {
        DetailActivity detail = detail(1);
        // Registers the address apple's sound loads from as a playable 1000 ms clip with no
        // preparation delay; without it the shadow player cannot load the sound, which the next
        // test relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail.getPlayUrl("apple")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        speak(detail);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(detail.mediaPlayer).getState());
        // No toast means the error path was not taken.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void speechFailureShowsMessage() {
        DetailActivity detail = detail(1);
        speak(detail);
        // No media info is registered, so loading fails and sound_error is shown.
        assertEquals(detail.getString(R.string.sound_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAddAndRemove() {
        // Every detail screen toggles through the same preferences, so cat stays a favourite for
        // the activities built after it.
        detail(4).favButton.performClick();
        DetailActivity apple = detail(1);
        apple.favButton.performClick();
        FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        // The favourites list is sorted by word, so apple comes before cat although cat was added
        // first.
        assertEquals(2, fav.favList.getCount());
        assertEquals("apple", row(fav.favList, 0).word);
        assertEquals("cat", row(fav.favList, 1).word);

        // A second toggle on the same word removes it.
        apple.favButton.performClick();
        fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        assertEquals(1, fav.favList.getCount());
        assertEquals("cat", row(fav.favList, 0).word);
    }
}
