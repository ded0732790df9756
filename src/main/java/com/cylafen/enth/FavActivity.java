/*
 * Lists the favourite words of the current table through MainActivity.showWords, so a tap opens
 * the detail screen as on the search screen.
 */
package com.cylafen.enth;

import android.os.Bundle;
import android.widget.ListView;

import roboguice.inject.InjectView;

public class FavActivity extends BaseActivity {

    @InjectView(R.id.favList) ListView favList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav);
        // 2 is this screen's footer slot, which activeButton highlights.
        setFootButtonClickListener(2);
        activeButton(2);
        initAdLayout();
        initWordService();
    }

    /**
     * Reloads the list on every return, as the detail screen may have changed the favourites.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.showWords(this, favList, wordService.getFavWords());
    }
}
