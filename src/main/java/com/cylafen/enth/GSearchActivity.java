/*
 * Sends free text to the online translate service and shows the first translated sentence, the
 * dictionary entries and the related words. A click starts TranslateTask, which fetches and parses
 * the reply off the UI thread and then fills the three text views on the UI thread. The direction
 * comes from LANG_TYPE, which initLangType sets, and either the typed text or the translation can
 * be spoken.
 */
package com.cylafen.enth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.dict.common.Constants;
import com.cylafen.dict.model.Dict;
import com.cylafen.dict.model.TranslateResult;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import roboguice.inject.InjectView;

public class GSearchActivity extends BaseActivity {

    @InjectView(R.id.gsearchText) EditText gsearchText;
    @InjectView(R.id.translateButton) Button translateButton;
    @InjectView(R.id.speakText) Button speakTextButton;
    @InjectView(R.id.transText) TextView transText;
    @InjectView(R.id.speakTrans) Button speakTransButton;
    @InjectView(R.id.dictText) TextView dictText;
    @InjectView(R.id.relatedText) TextView relatedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsearch);
        setFootButtonClickListener(4);
        activeButton(4);
        initAdLayout();
        // initLangType fills LANG_TYPE, which TranslateTask reads on each request; no word table
        // is used here, so initWordService is not called.
        initLangType();

        translateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = gsearchText.getText().toString().trim();
                // Trimmed text that is empty starts no task, so blank input sends no request.
                if (text.length() > 0) {
                    new TranslateTask().execute(text);
                }
            }
        });

        speakTextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the field as typed, untrimmed, passing false, where the translation below
                // passes true.
                speak(gsearchText.getText().toString(), false);
            }
        });

        speakTransButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                speak(transText.getText().toString(), true);
            }
        });
    }

    /**
     * Sends the text from DEFAULT_FROM to DEFAULT_TO, the other way round for type 2; null
     * when the request fails.
     */
    class TranslateTask extends AsyncTask<String, String, TranslateResult> {

        @Override
        protected TranslateResult doInBackground(String... params) {
            // Type 2 swaps the pair, sending sl=DEFAULT_TO and tl=DEFAULT_FROM; any other type, 1
            // included, keeps the default order.
            String from = LANG_TYPE == 2 ? DEFAULT_TO : DEFAULT_FROM;
            String to = LANG_TYPE == 2 ? DEFAULT_FROM : DEFAULT_TO;
            try {
                // TRANSLATE_URL must already carry a query string, since the parameters are
                // appended with &; only the text is URL-encoded.
                URL url = new URL(Constants.TRANSLATE_URL + "&sl=" + from + "&tl=" + to
                        + "&text=" + URLEncoder.encode(params[0], "UTF-8"));
                InputStream in = url.openStream();
                try {
                    // The \A delimiter makes next() return the whole stream as one string; an
                    // empty body throws NoSuchElementException, which the catch below turns into
                    // null.
                    return convertJsonStringToTranslateResultV2(
                            new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } finally {
                    // Closes the stream whether parsing succeeds or throws.
                    in.close();
                }
            } catch (Exception e) {
                // Any exception, such as a refused connection, is logged and reported as null.
                Log.e(Constants.TAG, "translate", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(TranslateResult result) {
            // A null result and a result with no sentences both show the error toast and leave the
            // earlier views as they were.
            if (result == null || result.sentences.isEmpty()) {
                Toast.makeText(GSearchActivity.this, R.string.translate_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first sentence's translation is shown.
            transText.setText(result.sentences.get(0).trans);
            StringBuilder dicts = new StringBuilder();
            for (Dict dict : result.dicts) {
                // Each entry becomes pos, a colon, a newline, the terms and a blank line, e.g.
                // "noun:\nน้ำ\nน้ำดื่ม\n\n"; the text therefore ends with a blank line.
                dicts.append(dict.pos).append(":\n").append(dict.terms).append("\n\n");
            }
            dictText.setText(dicts);
            // Related words are joined with commas; an empty list clears the view.
            relatedText.setText(TextUtils.join(", ", result.relationWords));
        }
    }
}
