/*
 * Reads the words of one table from the bundled database and keeps that table's favourites in
 * shared preferences. The constructor must create the database and then open it before any query
 * runs. Every query goes through select, which copies the cursor rows into Word objects sorted by
 * word. Favourites are a string set of ids stored under IDS plus the table name, so switching
 * tables switches sets.
 */
package com.cylafen.dict.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.cylafen.dict.common.Constants;
import com.cylafen.dict.common.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WordService {

    private final Context context;
    /**
     * Names both the table queried and the favourites key, so each table has its own set.
     */
    private final String table;
    private final DBHelper dbHelper;

    public WordService(Context context, String table) {
        this.context = context;
        this.table = table;
        dbHelper = new DBHelper(context);
        // Creation errors are logged and swallowed, so construction always goes on to open the
        // database.
        try {
            dbHelper.createDataBase();
        } catch (Exception e) {
            Log.e(Constants.TAG, "createDataBase", e);
        }
        dbHelper.openDatabase();
    }

    /**
     * FULL_SEARCH lists the whole table, FILTER_SEARCH the words that begin with text.
     */
    public List<Word> search(String text, int searchType) {
        if (searchType == Constants.FILTER_SEARCH) {
            // A trailing % turns the text into a prefix match: "ca" becomes "ca%", which matches
            // car and cat.
            return select("word LIKE ?", new String[]{text + "%"});
        }
        // Any other type, FULL_SEARCH included, lists the whole table with no WHERE clause.
        return select(null, null);
    }

    public Word getWord(int id) {
        List<Word> words = select("id=?", new String[]{String.valueOf(id)});
        // An id with no row gives null rather than throwing.
        return words.isEmpty() ? null : words.get(0);
    }

    /**
     * Favourites are kept per table, as the ids of the two tables overlap.
     */
    public List<Word> getFavWords() {
        // Builds one ? per stored id, e.g. ids {1,4} give "id IN (?,?)"; with no favourites the
        // clause is "id IN ()", which SQLite accepts and which matches nothing. The rows come out
        // sorted by word, not in the set's order.
        Set<String> ids = getFavIds();
        return select("id IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")",
                ids.toArray(new String[0]));
    }

    public boolean isFav(int id) {
        return getFavIds().contains(String.valueOf(id));
    }

    /**
     * Adds the id to the favourites, or removes it when it is there.
     */
    public void toggleFav(int id) {
        Set<String> ids = getFavIds();
        // remove returns false only when the id was absent, so one call both tests and removes,
        // and the id is added only then.
        if (!ids.remove(String.valueOf(id))) {
            ids.add(String.valueOf(id));
        }
        // commit writes synchronously, so an isFav or getFavWords call right after sees the new
        // set.
        favSettings().edit().putStringSet(Constants.IDS + table, ids).commit();
    }

    private SharedPreferences favSettings() {
        return context.getSharedPreferences(Constants.SETTING_FAV_WORDS, Context.MODE_PRIVATE);
    }

    private Set<String> getFavIds() {
        // Copies the stored set, because the set handed back by SharedPreferences is not to be
        // modified in place and toggleFav edits what this returns.
        return new HashSet<String>(favSettings().getStringSet(Constants.IDS + table, new HashSet<String>()));
    }

    private List<Word> select(String where, String[] params) {
        List<Word> words = new ArrayList<Word>();
        // The "word" argument gives the row order, so every list from this service comes out
        // sorted by word.
        Cursor cursor = dbHelper.select(table, where, params, "word", null);
        while (cursor.moveToNext()) {
            Word word = new Word();
            // The table must have columns named id, word and meaning.
            word.id = cursor.getInt(cursor.getColumnIndex("id"));
            word.word = cursor.getString(cursor.getColumnIndex("word"));
            word.meaning = cursor.getString(cursor.getColumnIndex("meaning"));
            words.add(word);
        }
        // All rows are copied into Word objects before the cursor closes, so the list outlives it.
        cursor.close();
        return words;
    }
}
