/*
 * Shared base for the app's screens. It wires the four footer buttons that move between screens
 * and highlights the active one. It keeps the translation direction in the static LANG_TYPE, which
 * is saved in shared preferences and picks the word table for WordService. It also turns
 * translation JSON, either an object with named fields or nested arrays, into a TranslateResult.
 * For pronunciation, speak installs a handler on the calling thread, then SpeechTask loads and
 * starts a MediaPlayer in the background and reports success or failure to that handler.
 */
package com.cylafen.enth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admogo.AdMogoLayout;
import com.cylafen.dict.common.Constants;
import com.cylafen.dict.model.Dict;
import com.cylafen.dict.model.Sentence;
import com.cylafen.dict.model.TranslateResult;
import com.cylafen.dict.model.WordService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class BaseActivity extends RoboActivity {

    public static String DETAIL_MODEL_ID = "DETAIL_MODEL_ID";

    /**
     * The first table is used when LANG_TYPE is 1, the second for any other value.
     */
    public static String WORD_TABLE_NAME = "words";
    public static String WORD_TABLE_NAME_2 = "words2";
    public static String SOUND_DOWNLOAD_COMPLETE = "SOUND_DOWNLOAD_COMPLETE";
    public static String SOUND_DOWNLOAD_ERROR = "SOUND_DOWNLOAD_ERROR";

    public static final String DEFAULT_FROM = Languages.Language.LANG_FROM.getShortName();

    public static final String DEFAULT_TO = Languages.Language.LANG_TO.getShortName();

    /**
     * Static, so it is shared by every screen and outlives any one activity; 1 and 2 are the two
     * directions, and initLangType reloads it from preferences with a default of 1.
     */
    public static int LANG_TYPE = 1;

    @InjectView(R.id.footSearch) ImageButton footSearchButton;
    @InjectView(R.id.footFav) ImageButton footFavButton;
    @InjectView(R.id.footSetting) ImageButton footSettingButton;
    @InjectView(R.id.footGSearch) ImageButton footGSearch;

    /**
     * Holds the player from the most recent SpeechTask run.
     */
    public MediaPlayer mediaPlayer;

    WordService wordService;

    /**
     * Set by speak before a SpeechTask starts; the task posts its result token here.
     */
    public Handler soundMessageHandler;

    protected void initAdLayout(){
        // The current layout must contain adLayout; the ad view is added as its child.
        RelativeLayout adLayout = findViewById(R.id.adLayout);
        AdMogoLayout adMogoLayout = new AdMogoLayout(this,"YOUR_ADMOGO_APP_ID",true);
        adLayout.addView(adMogoLayout);
    }

    /**
     * currentIndex identifies the calling screen: 1 search, 2 favourites, 3 help, 4 web search;
     * the button for the current screen does nothing.
     */
    protected void setFootButtonClickListener(final int currentIndex) {
        footSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes to the search screen and finishes the current one.
                if (currentIndex != 1) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, MainActivity.class);
                    BaseActivity.this.startActivity(intent);

                    Log.v(Constants.TAG, "FINISH");
                    BaseActivity.this.finish();
                }
            }
        });

        footFavButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (currentIndex != 2) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, FavActivity.class);
                    BaseActivity.this.startActivity(intent);

                    // Opening favourites from search keeps search open beneath it; from any other
                    // screen the current one is finished.
                    if (currentIndex != 1) {
                        BaseActivity.this.finish();
                    }
                }
            }
        });

        footSettingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (currentIndex != 3) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, HelpActivity.class);
                    BaseActivity.this.startActivity(intent);
                    // Only an index of -1 keeps the current screen alive when help opens; the
                    // indices 1, 2 and 4 all finish it.
                    if (currentIndex != -1) {
                        BaseActivity.this.finish();
                    }
                }
            }
        });

        footGSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentIndex != 4) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, GSearchActivity.class);
                    BaseActivity.this.startActivity(intent);

                    if (currentIndex != -1) {
                        BaseActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * The settings button is not cleared here and keeps whatever background it has.
     */
    public void allTransparent() {

        footSearchButton.setBackgroundColor(Color.TRANSPARENT);

        footGSearch.setBackgroundColor(Color.TRANSPARENT);

        footFavButton.setBackgroundColor(Color.TRANSPARENT);
    }

    public void activeButton(int currentIndex) {
        // Clears, then marks one button: 1 search, 2 favourites, 4 web search; 3 or any other
        // value leaves all three transparent.
        allTransparent();

        if (currentIndex == 2) {
            footFavButton.setBackgroundColor(getResources().getColor(R.color.c_jblue));
        } else {
            if (currentIndex == 1) {
                footSearchButton.setBackgroundColor(getResources().getColor(R.color.c_jblue));
            } else {
                if (currentIndex == 4) {
                    footGSearch.setBackgroundColor(getResources().getColor(R.color.c_jblue));
                }
            }
        }
    }

    protected void changeLangType() {
        // Swaps 1 and 2; any other value is saved unchanged.
        if (LANG_TYPE == 1) {
            LANG_TYPE = 2;
        } else if (LANG_TYPE == 2) {
            LANG_TYPE = 1;
        }

        SharedPreferences settings = getSharedPreferences(Constants.SETTING_LANG_TYPE, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Constants.LANG_TYPE, LANG_TYPE);
        // commit writes synchronously, so the next initLangType reads the new value.
        editor.commit();
    }

    protected void initWordService() {
        // Reads the saved direction first, so the service opens words for type 1 and words2 for
        // any other value.
        initLangType();
        if (LANG_TYPE == 1) {
            wordService = new WordService(this, WORD_TABLE_NAME);
        } else {
            wordService = new WordService(this, WORD_TABLE_NAME_2);
        }
    }

    protected void initLangType() {
        SharedPreferences settings = getSharedPreferences(Constants.SETTING_LANG_TYPE, MODE_PRIVATE);
        LANG_TYPE = settings.getInt(Constants.LANG_TYPE, 1);
    }

    /**
     * Parses the nested-array format. result[0][0] holds the main sentence as translation,
     * original, transliteration and source transliteration, the same order as the named fields
     * read by convertJsonStringToTranslateResult.
     */
    public static TranslateResult convertJsonStringToTranslateResultV2(String result) throws JSONException{
        TranslateResult translateResult = new TranslateResult();
        try {

            JSONArray jsonArray = new JSONArray(result);
            JSONArray rootArray = jsonArray.getJSONArray(0);
            JSONArray sentenceArray = rootArray.getJSONArray(0);

            Sentence sentence = new Sentence(
                    sentenceArray.getString(0),
                    sentenceArray.getString(1),
                    sentenceArray.getString(2),
                    sentenceArray.getString(3));

            translateResult.sentences.add(sentence);

            // The dictionary part is optional: any error here is swallowed, keeping the sentence
            // and whatever entries were already added.
            try{
                JSONArray dictionary = jsonArray.getJSONArray(1);

                if (dictionary != null) {

                    for (int i = 0; i < dictionary.length(); i++) {
                        JSONArray arr = dictionary.getJSONArray(i);
                        Dict dict = new Dict();
                        dict.pos = arr.getString(0);
                        JSONArray termArray = arr.getJSONArray(1);
                        // join wraps each string in double quotes, so terms good and fine become
                        // "good", newline, "fine", and the replace leaves good and fine on two
                        // lines.
                        dict.terms = termArray.join("\n");
                        dict.terms = dict.terms.replace("\"", "");
                        translateResult.dicts.add(dict);
                    }
                }
            }catch (Exception ex){
            }

            try {
                // Related words sit at index 5, in entry [0][2]; each item's first string is kept
                // unless it equals the main translation, so that translation is not listed again.
                if(jsonArray.length() >= 6){
                    JSONArray relateWordsRegion = jsonArray.getJSONArray(5);
                    JSONArray relateWordsEntry = relateWordsRegion.getJSONArray(0);
                    if(relateWordsEntry.length() >= 3){
                        JSONArray relateWords = relateWordsEntry.getJSONArray(2);
                        for(int i = 0; i < relateWords.length(); i++){
                            JSONArray relateWord = relateWords.getJSONArray(i);
                            // sentences is non-empty here because the main sentence was added
                            // before this step.
                            if(!relateWord.getString(0).equals(translateResult.sentences.get(0).trans)){
                                translateResult.relationWords.add(relateWord.getString(0));
                            }

                        }
                    }

                }
            }catch (Exception ex){
            }

        } catch (JSONException e) {
            // A failure before the main sentence is added ends parsing here, and the empty result
            // is returned.
            e.printStackTrace();
        }
        return translateResult;
    }

    /**
     * Runs off the UI thread because prepare blocks while the stream at params[0] is fetched;
     * playback continues after the method returns null.
     */
    class SpeechTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(params[0]);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Success is reported only after start returns; any exception from the data
                // source, prepare or start sends the error token instead.
                Message msg = Message.obtain();

                msg.obj = SOUND_DOWNLOAD_COMPLETE;

                soundMessageHandler.sendMessage(msg);
            } catch (Exception e) {

                Message msg = Message.obtain();

                msg.obj = SOUND_DOWNLOAD_ERROR;

                soundMessageHandler.sendMessage(msg);
            }
            return null;
        }
    }

    /**
     * Plays word through SpeechTask, from getOtherPlayUrl when other is set; a failed download
     * shows a short message.
     */
    protected void speak(String word, boolean other) {
        // Created before the task starts, so the task finds a handler, and bound to the calling
        // thread's looper, so speak must run on such a thread, normally the UI thread. Only the
        // error token shows a toast; completion is ignored.
        soundMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (SOUND_DOWNLOAD_ERROR.equals(msg.obj)) {
                    Toast.makeText(BaseActivity.this, R.string.sound_error, Toast.LENGTH_SHORT).show();
                }
            }
        };
        try {
            // An encoding failure is only logged and nothing plays; UTF-8 is a charset every Java
            // platform must support.
            new SpeechTask().execute(other ? getOtherPlayUrl(word) : getPlayUrl(word));
        } catch (UnsupportedEncodingException e) {
            Log.e(Constants.TAG, "speak", e);
        }
    }

    /**
     * LANG_TYPE 2 uses GOOGLE_API_URL2, any other value the English voice URL. For example, type 1
     * and "good morning" give GOOGLE_API_URL followed by good+morning, since URLEncoder turns
     * spaces into plus signs.
     */
    protected String getPlayUrl(String word) throws UnsupportedEncodingException{
        String url = "";

        if (LANG_TYPE == 2) {
            url = Constants.GOOGLE_API_URL2 + URLEncoder.encode(word, "UTF-8");
        }else{
            url = Constants.GOOGLE_API_URL + URLEncoder.encode(word, "UTF-8");
        }

        return url;
    }

    /**
     * Mirror of getPlayUrl: type 1 picks GOOGLE_API_URL2 and any other value the English URL, so
     * it voices the opposite language.
     */
    protected String getOtherPlayUrl(String word) throws UnsupportedEncodingException {
        String url = "";

        if (LANG_TYPE == 1) {
            url = Constants.GOOGLE_API_URL2 + URLEncoder.encode(word, "UTF-8");
        }else{
            url = Constants.GOOGLE_API_URL + URLEncoder.encode(word, "UTF-8");
        }

        return url;
    }

    /**
     * Parses the named-field format, and dict is read only when sentences exists. Unlike the array
     * version, text that is not a JSON object, or a sentence or dict entry missing any field,
     * throws JSONException to the caller.
     */
    public static TranslateResult convertJsonStringToTranslateResult(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        TranslateResult translateResult = new TranslateResult();

        if (jsonObject.has("sentences")) {
            JSONArray jsonSentences = jsonObject.getJSONArray("sentences");
            for (int i = 0; i < jsonSentences.length(); i++) {
                JSONObject sentenceObj = jsonSentences.getJSONObject(i);
                Sentence sentence = new Sentence(
                        sentenceObj.getString("trans"),
                        sentenceObj.getString("orig"),
                        sentenceObj.getString("translit"),
                        sentenceObj.getString("src_translit"));

                translateResult.sentences.add(sentence);
            }

            if (jsonObject.has("dict")) {
                JSONArray jsonDict = jsonObject.getJSONArray("dict");
                for (int i = 0; i < jsonDict.length(); i++) {
                    JSONObject dictObj = jsonDict.getJSONObject(i);
                    Dict dict = new Dict();
                    dict.pos = dictObj.getString("pos");
                    // Terms are joined one per line with their quotes removed, as in the array
                    // version.
                    dict.terms = dictObj.getJSONArray("terms").join("\n");
                    dict.terms = dict.terms.replace("\"", "");
                    translateResult.dicts.add(dict);
                }
            }
        }
        return translateResult;
    }
}
