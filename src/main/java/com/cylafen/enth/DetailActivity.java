/*
 * Shows one word of the current table, looked up by the id in the launching intent, and lets the
 * user hear it or mark it as a favourite. The favourite button's label is re-read from WordService
 * after each toggle, so it always matches the stored set.
 */
package com.cylafen.enth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylafen.dict.model.Word;

import roboguice.inject.InjectView;

public class DetailActivity extends BaseActivity {

    @InjectView(R.id.wordText) TextView wordText;
    @InjectView(R.id.meaningText) TextView meaningText;
    @InjectView(R.id.speakButton) Button speakButton;
    @InjectView(R.id.favButton) Button favButton;

    Word word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        setFootButtonClickListener(-1);
        initAdLayout();
        initWordService();

        // Runs after initWordService so wordService is ready; a missing extra falls back to id 0.
        word = wordService.getWord(getIntent().getIntExtra(DETAIL_MODEL_ID, 0));
        wordText.setText(word.word);
        meaningText.setText(word.meaning);
        showFav();

        speakButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                speak(word.word, false);
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wordService.toggleFav(word.id);
                showFav();
            }
        });
    }

    private void showFav() {
        favButton.setText(wordService.isFav(word.id) ? R.string.remove_fav : R.string.add_fav);
    }
}
