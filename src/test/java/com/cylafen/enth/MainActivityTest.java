/*
 * Checks MainActivity under Robolectric against the bundled word tables: footer highlighting and
 * navigation, the ad view, prefix search and the language switch. start and row are shared helpers
 * that DetailActivityTest also uses. highlighted compares a view's background color with c_jblue,
 * the color the active footer button takes.
 */
package com.cylafen.enth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
import com.cylafen.dict.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Word row(ListView list, int position) {
        return (Word) list.getItemAtPosition(position);
    }

    private static boolean highlighted(Activity activity, int id) {
        // Assumes the background is a ColorDrawable; any other drawable fails the cast.
        int color = ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
        return color == activity.getResources().getColor(R.color.c_jblue);
    }

    @Test
    public void startShowsSearchHighlightedWithAd() {
        MainActivity main = start();
        assertTrue(highlighted(main, R.id.footSearch));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) main.footFavButton.getBackground()).getColor());
        // The ad area's first child must be the ad view that initAdLayout adds.
        assertTrue(((ViewGroup) main.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdMogoLayout);
    }

    private Activity footer(int button, Class<? extends Activity> expected, boolean finishes) {
        MainActivity main = start();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The footer must start the expected screen, and finishes says whether Main closes itself:
        // true for translate and help, false for favourites.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertEquals(finishes, main.isFinishing());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void footerOpensEachScreenHighlighted() {
        assertTrue(highlighted(footer(R.id.footFav, FavActivity.class, false), R.id.footFav));
        assertTrue(highlighted(footer(R.id.footGSearch, GSearchActivity.class, true), R.id.footGSearch));
        Activity help = footer(R.id.footSetting, HelpActivity.class, true);
        // On the help screen the search slot is not highlighted.
        assertFalse(highlighted(help, R.id.footSearch));
        assertEquals(help.getString(R.string.help_text),
                ((TextView) help.findViewById(R.id.helpText)).getText().toString());
    }

    @Test
    public void searchListsWordsByPrefix() {
        MainActivity main = start();
        // The default table has 13 words; the prefix ca keeps two, car then cat, sorted by word.
        assertEquals(13, main.wordList.getCount());
        main.searchText.setText("ca");
        assertEquals(2, main.wordList.getCount());
        assertEquals("car", row(main.wordList, 0).word);
        assertEquals("แมว", row(main.wordList, 1).meaning);
        // Clearing the field goes back to a full search.
        main.searchText.setText("");
        assertEquals(13, main.wordList.getCount());
    }

    @Test
    public void languageSwitchChangesTableAndIsKept() {
        MainActivity main = start();
        // One click switches to type 2 and the Thai table, whose rows hold a Thai word with an
        // English meaning.
        main.langButton.performClick();
        main.searchText.setText("น");
        assertEquals("water", row(main.wordList, 0).meaning);

        // LANG_TYPE is static, so it is reset to 1 here; the new activity still shows the Thai
        // table, so the choice comes from saved settings rather than from this field.
        BaseActivity.LANG_TYPE = 1;
        MainActivity again = start();
        assertEquals("กิน", row(again.wordList, 0).word);
        // Clicking again goes back to the English table, where apple sorts first.
        again.langButton.performClick();
        assertEquals("apple", row(again.wordList, 0).word);
    }
}
