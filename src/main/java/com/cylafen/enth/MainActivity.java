/*
 * Main search screen: lists the words of the current table, filters them again on every edit of
 * the search field, and switches table with the language button. search picks a full or prefix
 * query from the field and passes the result to showWords, which FavActivity also uses to list
 * words and open DetailActivity on a tap. A language switch relies on changeLangType followed by
 * initWordService, so the next query reads the other table.
 */
package com.cylafen.enth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cylafen.dict.common.Constants;
import com.cylafen.dict.model.Word;

import java.util.List;

import roboguice.inject.InjectView;

public class MainActivity extends BaseActivity {

    @InjectView(R.id.searchText) EditText searchText;
    @InjectView(R.id.langButton) Button langButton;
    @InjectView(R.id.wordList) ListView wordList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setFootButtonClickListener(1);
        activeButton(1);
        initAdLayout();
        initWordService();

        searchText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after every change, a setText call included, so each keystroke queries the
                // database.
                search();
            }
        });

        langButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Order matters: the type changes first, then initWordService builds a service for
                // the new table, then search relists from it and relabels the button.
                changeLangType();
                initWordService();
                search();
            }
        });
        // Fills the list once at start, when the field is empty, so the whole table shows.
        search();
    }

    private void search() {
        // Type 2 labels the button th_en; any other type labels it en_th.
        langButton.setText(LANG_TYPE == 2 ? R.string.th_en : R.string.en_th);
        String text = searchText.getText().toString();
        // An empty field lists the whole table; any text, even a single space, filters by prefix.
        int searchType = text.length() == 0 ? Constants.FULL_SEARCH : Constants.FILTER_SEARCH;
        showWords(this, wordList, wordService.search(text, searchType));
    }

    /**
     * Lists words, each row its word and meaning; tapping one opens its detail screen.
     */
    static void showWords(final BaseActivity activity, ListView list, List<Word> words) {
        // simple_list_item_1 shows each Word's toString, which puts the word and its meaning on
        // two lines.
        list.setAdapter(new ArrayAdapter<Word>(activity, android.R.layout.simple_list_item_1, words));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, DetailActivity.class);
                // The id comes from the row's own Word, not from the position, so a filtered list
                // still opens the right word.
                intent.putExtra(DETAIL_MODEL_ID, ((Word) parent.getItemAtPosition(position)).id);
                activity.startActivity(intent);
            }
        });
    }
}
