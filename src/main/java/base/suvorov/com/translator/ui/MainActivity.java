/*
 * Runs the main translation screen. Text arrives by typing, pasting, voice recognition, share or
 * process-text intents, or extras from another screen, and translate() sends it in pieces through
 * Translator on an AsyncRunner while a progress bar shows. Each translated piece is posted back to
 * the UI thread and appended by showResult, which switches to a word list when the result carries
 * a "\n\n###dict" section. languageMode (0 or 1) is shared by translation, speech output, voice
 * input and the history and favourite records, and is saved in Preferences whenever the user picks
 * a direction. Banner and interstitial ads, a navigation drawer and an offline-dictionary prompt
 * surround this flow, and the raw output kept in outputText's tag is what gets saved on rotation
 * and stored in the database.
 */
package base.suvorov.com.translator.ui;

import adapter.WordsAdapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.suvorov.af_en.R;

import db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Locale;

import model.Phrase;
import model.Translation;
import model.WordItem;

import net.SpeechFetcher;
import net.TextSplitter;
import net.Translator;

import utils.AppRater;
import utils.AsyncRunner;
import utils.ColorHelper;
import utils.Preferences;
import utils.SpeechPlayer;
import utils.StartupTask;
import utils.Utils;

/**
 * Acts as the click listener for every action button and as the drawer's item listener, so both
 * onClick and onNavigationItemSelected dispatch by view or menu id.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Direction markers: naarCheckImage is visible when languageMode is 0 and vanCheckImage when
     * it is 1, and each place that changes the mode sets both.
     */
    private ImageView naarCheckImage, vanCheckImage;
    private TextView outputText;
    ProgressBar progressBar;
    /**
     * Handles to the running translation and speech jobs, kept so that a new request can cancel
     * the previous one; either may be null before first use.
     */
    private AsyncRunner translateTask, speakTask;
    private FloatingActionButton copyOutputButton, removePasteButton, shareButton,
            speak1Button, speak2Button, addToFavButton, fullScreenButton, copyInputButton;
    private EditText inputText;
    InputMethodManager inputMethodManager;
    private DrawerLayout drawerLayout;
    /**
     * 0 translates from "af" to "en" and 1 from "en" to "af"; it is read from Preferences in
     * onCreate and written back by the two setSource methods.
     */
    private int languageMode;
    private ActivityResultLauncher<Intent> speechLauncher;
    private RecyclerView outputWordsView;
    private ScrollView outputScrollView;
    private InterstitialAd interstitialAd;
    /**
     * Counts translations toward the next interstitial. It is incremented before the check against
     * 10, so starting at 4 the first ad is tried on the sixth translation; the counter then
     * restarts at 0 and the next try comes ten translations later.
     */
    int adCounter = 4;

    /**
     * Every item, known or not, closes the drawer and is reported as handled by returning true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.nav_rate_app) {
            AppRater.rateApp(this);
        } else if (item.getItemId() == R.id.nav_fav) {
            intent = new Intent(this, HistoryActivity.class);
            // The same HistoryActivity serves both entries; the boolean extra is false here for
            // favourites and true below for history.
            intent.putExtra("isHistory", false);
            startActivity(intent);
        } else if (item.getItemId() == R.id.nav_hist) {
            intent = new Intent(this, HistoryActivity.class);
            intent.putExtra("isHistory", true);
            startActivity(intent);
        } else if (item.getItemId() == R.id.nav_settings) {
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.nav_share_app) {
            intent = new Intent(Intent.ACTION_SEND);
            String packageName = getPackageName();
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Download this useful translator:\n" +
                    "https://play.google.com/store/apps/details?id=" + packageName + "\n\n");
            // Wrapping the intent in a chooser makes the user pick the sharing app each time
            // instead of using a remembered default.
            intent = Intent.createChooser(intent, "");
            startActivity(intent);
        } else if (item.getItemId() == R.id.nav_privacy_policy) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(intent);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer, and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches by view id; only the views registered in onCreate reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCopyOutput || v.getId() == R.id.btnCopyInput) {
            String text;
            if (v.getId() == R.id.btnCopyOutput) {
                text = outputText.getText().toString();
            } else {
                text = inputText.getText().toString();
            }
            Utils.copyToClipboard(this, text);
        } else if (v.getId() == R.id.btnShare) {
            String message = outputText.getText().toString();
            // Sharing is skipped when there is no output, so an empty share sheet is never opened.
            if (message.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, ""));
            }
        } else if (v.getId() == R.id.btnVoice) {
            startVoiceInput();
        } else if (v.getId() == R.id.btnVan) {
            setSourceEnglish();
        } else if (v.getId() == R.id.btnNaar) {
            setSourceAfrikaans();
        } else if (v.getId() == R.id.btnSpeak1) {
            // 0 speaks the input in the source language and 1 speaks the output in the target
            // language; see speakText.
            speakText(0);
        } else if (v.getId() == R.id.btnSpeak2) {
            speakText(1);
        } else if (v.getId() == R.id.btnMenu) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.btnAddToFav) {
            addToFavorites();
        } else if (v.getId() == R.id.btnRemovePaste) {
            // One button does two jobs: with text present it clears everything, and with an empty
            // field it pastes. The TextWatcher in onCreate swaps its icon to match, and speech is
            // stopped first so audio of the removed text does not keep playing.
            stopSpeech();
            String text = inputText.getText().toString();
            if (text.length() > 0) {
                inputText.setText("");
                outputText.setText("");
                // Clearing the tag matters because history, favourites and saved state all prefer
                // the tag over the visible text.
                outputText.setTag(null);
                outputWordsView.setVisibility(View.GONE);
                hideActionButtons();
                // Cancelling stops a pending translation from filling the output that was just
                // cleared.
                cancelTranslation();
                inputText.requestFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(inputText, 0);
                }
            } else {
                // Paste from clipboard
                pasteFromClipboard();
            }
        } else if (v.getId() == R.id.btnFullScreen) {
            String text = outputText.getText().toString();
            if (!text.isEmpty()) {
                Intent intent = new Intent(this, FullscreenActivity.class);
                intent.putExtra("text", text);
                startActivity(intent);
            }
        }
    }

    /**
     * Order matters here. The theme is set before setContentView so the layout inflates with it,
     * and later sources of input text (intent extras, auto-paste, saved state, process-text) each
     * overwrite the earlier ones. Each path that calls translate cancels any job already started.
     */
    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        Preferences sp = Preferences.getInstance(this);
        if (sp.isDarkTheme()) {
            setTheme(R.style.DarkTheme);
            // setNavigationBarColor exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
            }
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_main);
        // The hardware volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        inputText = findViewById(R.id.etInput);
        copyOutputButton = findViewById(R.id.btnCopyOutput);
        removePasteButton = findViewById(R.id.btnRemovePaste);
        shareButton = findViewById(R.id.btnShare);
        FloatingActionButton voiceButton = findViewById(R.id.btnVoice);
        speak1Button = findViewById(R.id.btnSpeak1);
        speak2Button = findViewById(R.id.btnSpeak2);
        fullScreenButton = findViewById(R.id.btnFullScreen);
        vanCheckImage = findViewById(R.id.ivCheckVan);
        naarCheckImage = findViewById(R.id.ivCheckNaar);
        ImageButton menuButton = findViewById(R.id.btnMenu);
        addToFavButton = findViewById(R.id.btnAddToFav);
        copyInputButton = findViewById(R.id.btnCopyInput);
        outputWordsView = findViewById(R.id.rvOutputWords);
        outputScrollView = findViewById(R.id.svOutput);
        // Define layout manager that is used in outputWordsView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        outputWordsView.setLayoutManager(layoutManager);
        Button vanButton = findViewById(R.id.btnVan);
        Button naarButton = findViewById(R.id.btnNaar);
        outputText = findViewById(R.id.etOutput);
        progressBar = findViewById(R.id.progressBar1);
        // Hidden until a translation starts; startTranslation shows it, and deliver and after hide
        // it again.
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        // The labels come from string resources named by language code; see getLanguageName.
        vanButton.setText(getLanguageName("af"));
        naarButton.setText(getLanguageName("en"));
        copyOutputButton.setOnClickListener(this);
        removePasteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        vanButton.setOnClickListener(this);
        naarButton.setOnClickListener(this);
        speak1Button.setOnClickListener(this);
        speak2Button.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        addToFavButton.setOnClickListener(this);
        copyInputButton.setOnClickListener(this);
        naarCheckImage.setVisibility(ImageView.INVISIBLE);
        vanCheckImage.setVisibility(ImageView.INVISIBLE);
        languageMode = sp.getLanguageMode();
        // Set up the ad
        AdView adView = findViewById(R.id.adView);
        // The banner stays hidden until onAdLoaded, so a failed load leaves no empty space.
        adView.setVisibility(View.GONE);
        try {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Either banner outcome starts loading the interstitial (see onAdLoaded
                    // below), so that load does not depend on the banner succeeding.
                    loadInterstitialAd();
                }

                @Override
                public void onAdClosed() {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    try {
                        adView.setVisibility(View.VISIBLE);
                        loadInterstitialAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Remember last chosen language
        if (languageMode == 0) {
            // Mode 0 shows naarCheckImage and mode 1 shows vanCheckImage, the same pairing that
            // setSourceAfrikaans and setSourceEnglish use.
            naarCheckImage.setVisibility(ImageView.VISIBLE);
            vanCheckImage.setVisibility(ImageView.INVISIBLE);
        } else {
            naarCheckImage.setVisibility(ImageView.INVISIBLE);
            vanCheckImage.setVisibility(ImageView.VISIBLE);
        }
        // Hide some buttons and listen to input text changes
        hideActionButtons();
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. An empty field shows the paste icon and any text
                // shows the close icon, which tells the user what the btnRemovePaste branch of
                // onClick will do.
                if (inputText.getText().toString().length() == 0) {
                    removePasteButton.setImageResource(R.drawable.ic_content_paste);
                } else {
                    removePasteButton.setImageResource(R.drawable.ic_close);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        // Translate when user presses the enter key
        inputText.setOnKeyListener((v, keyCode, event) ->  onInputKey(v, keyCode, event));
        // Define activity launcher for speech
        registerSpeechLauncher();
        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only plain-text shares are accepted; other MIME types fall through untouched.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSharedIntent(intent);
            }
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Add hyperlink to open other app in the navigation drawer
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView withoutAds = headerView.findViewById(R.id.tvWithoutAds);
        withoutAds.setOnClickListener(this::openAdFreeVersion);
        new AppRater(this);
        // The offline prompt needs the timestamp check to pass and the prompt not yet marked done;
        // both of its buttons mark it done.
        if (shouldShowRatePrompt() && !Preferences.getInstance(this).isOfflinePromptDone()) {
            showOfflinePrompt();
        }
        // Auto-focus the input field after a short delay
        if (Preferences.getInstance(this).isAutoFocus()) {
            // Posting with a 200 ms delay runs focusInput after onCreate returns, not during it.
            inputText.postDelayed(this::focusInput, 200L);
        }
        // Apply the font size from the settings
        int fontSize = sp.getFontSize();
        inputText.setTextSize(fontSize);
        outputText.setTextSize(fontSize);
        // Get message from another activity
        Bundle bundle = intent.getExtras();
        // Another screen can open this one with "text1" as the input and "text2" as its stored
        // output; that output is shown without a new translation, and the buttons are shown
        // directly.
        if (bundle != null && bundle.containsKey("text1")) {
            inputText.setText(bundle.getString("text1"));
            // The output is cleared first because showResult appends to what is already there.
            outputText.setText("");
            showResult(bundle.getString("text2"));
            showActionButtons();
            sp.setLanguageMode(languageMode);
            if (languageMode == 1) {
                naarCheckImage.setVisibility(ImageView.INVISIBLE);
                vanCheckImage.setVisibility(ImageView.VISIBLE);
            } else {
                naarCheckImage.setVisibility(ImageView.VISIBLE);
                vanCheckImage.setVisibility(ImageView.INVISIBLE);
            }
        }
        // Auto-paste runs before restoreState, so after a rotation the saved input is what remains
        // in the field.
        if (Preferences.getInstance(this).isAutoPaste()) {
            pasteFromClipboard();
        }
        // Load state
        restoreState(inState);
        // Try to support ACTION_PROCESS_TEXT for Android 6.0 and up
        handleProcessText();
        new StartupTask(this, null);
    }

    /**
     * The positive button opens the store page of the offline dictionary through
     * openOtherAppStore, and the negative one only dismisses; both record the prompt as done, so
     * the check in onCreate stops showing it once either is pressed.
     */
    @SuppressLint("SetTextI18n")
    private void showOfflinePrompt() {
        // Converts 8 dp to pixels for the dialog padding.
        int pixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView txtView = new TextView(this);
        txtView.setTextSize(18);
        txtView.setPadding(pixels, pixels, pixels, pixels);
        txtView.setGravity(Gravity.CENTER_HORIZONTAL);
        txtView.setText("Do you rather want to search offline? Download our dictionary " +
                "and translate words without internet connection!");
        builder.setView(txtView);
        // Set the action buttons
        builder.setPositiveButton(android.R.string.yes, this::onOfflinePromptYes);
        builder.setNegativeButton(android.R.string.cancel, this::onOfflinePromptNo);
        AlertDialog dialog = builder.create();
        // Button colours are set in the show listener because AlertDialog buttons exist only once
        // the dialog has been shown.
        dialog.setOnShowListener(dialogInterface -> styleDialogButtons(dialog, dialogInterface));
        dialog.show();
    }

    /**
     * Saves the raw output (the tag when a word list is shown, which still holds the "###dict"
     * marker) so that restoreState can rebuild the same view through showResult, plus the
     * visibility value of each action button.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("etInput", inputText.getText());
        String s;
        if (outputText.getTag() != null) {
            s = outputText.getTag().toString();
        } else {
            s = outputText.getText().toString();
        }
        outState.putString("etOutput", s);
        outState.putInt("btnAddToFav", addToFavButton.getVisibility());
        outState.putInt("btnCopyOutput", copyOutputButton.getVisibility());
        outState.putInt("btnShare", shareButton.getVisibility());
        outState.putInt("btnSpeak1", speak1Button.getVisibility());
        outState.putInt("btnSpeak2", speak2Button.getVisibility());
        outState.putInt("btnFullScreen", fullScreenButton.getVisibility());
        outState.putInt("btnCopyInput", copyInputButton.getVisibility());
    }

    /**
     * Speech is stopped each time the screen leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopSpeech();
    }

    /**
     * Null text is ignored; otherwise the shared text replaces the input and is translated at
     * once.
     */
    void handleSharedIntent(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            inputText.setText(sharedText);
            translate();
        }
    }

    /**
     * registerForActivityResult must be called before the activity is started, which is why this
     * runs from onCreate and not on the first voice request.
     */
    private void registerSpeechLauncher() {
        speechLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSpeechResult);
    }

    /**
     * Sets mode 0, saves it and retranslates only when there is input; with an empty field only
     * the marker and the preference change.
     */
    public void setSourceAfrikaans() {
        languageMode = 0;
        Preferences.getInstance(this).setLanguageMode(languageMode);
        naarCheckImage.setVisibility(ImageView.VISIBLE);
        vanCheckImage.setVisibility(ImageView.INVISIBLE);
        if (inputText.getText().toString().length() == 0) {
            return;
        }
        translate();
    }

    /**
     * Mirror of setSourceAfrikaans for mode 1.
     */
    public void setSourceEnglish() {
        languageMode = 1;
        Preferences.getInstance(this).setLanguageMode(languageMode);
        naarCheckImage.setVisibility(ImageView.INVISIBLE);
        vanCheckImage.setVisibility(ImageView.VISIBLE);
        if (inputText.getText().toString().length() == 0) {
            return;
        }
        translate();
    }

    /**
     * With translate-on-enter off, every key falls through to the EditText's default handling.
     * When it is on, the Enter key-down is consumed even with empty input, so no newline is
     * inserted, and translation starts only if there is text; key-up and other keys return false.
     */
    private boolean onInputKey(View view, int keyCode, KeyEvent event) {
        // Translate when user presses the enter key
        if (!Preferences.getInstance(this).isTranslateOnEnter()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (inputText.getText().toString().length() != 0) {
                    translate();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a store URI from this app's package name plus a one-letter suffix, chosen by
     * comparing the package name against a fixed one.
     */
    private void openAdFreeVersion(View v) {
        String packageName = getPackageName();
        String url = "market://details?id=" + packageName;
        if (packageName.equals("com.example.mn_en")) {
            url += "g";
        } else {
            url += "b";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Called through postDelayed from onCreate when auto-focus is enabled.
     */
    private void focusInput() {
        inputText.requestFocus();
        Utils.showKeyboard(this, inputText);
    }

    private void onOfflinePromptYes(DialogInterface dialog, int which) {
        dialog.dismiss();
        openOtherAppStore();
    }

    private void onOfflinePromptNo(DialogInterface dialog, int which) {
        Preferences sp = Preferences.getInstance(this);
        sp.setOfflinePromptDone(true);
        dialog.dismiss();
    }

    private void styleDialogButtons(AlertDialog dialog, DialogInterface dialogInterface) {
        int color = ColorHelper.getColor(this, R.color.groen_hoofd);
        // Negative and Positive
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    /**
     * Marks the prompt as done before leaving, so the positive choice also stops it from appearing
     * again.
     */
    private void openOtherAppStore() {
        Preferences sp = Preferences.getInstance(this);
        sp.setOfflinePromptDone(true);
        Uri uri = Uri.parse("market://details?id=com.example.offline.afen");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
        startActivity(goToMarket);
    }

    /**
     * Returns true when the current time in seconds is past the stored timestamp minus 864000. For
     * example, a stored 2,000,000 gives a cutoff of 1,136,000, and any current time above that
     * passes.
     */
    private boolean shouldShowRatePrompt() {
        Preferences sp = Preferences.getInstance(this);
        // The timestamp is compared in seconds, so currentTimeMillis is divided by 1000.
        long cutoffTime = sp.getTimestamp();
        // 10 days in seconds
        cutoffTime -= 864000L;
        return (System.currentTimeMillis()/1000 > cutoffTime);
    }

    /**
     * Only RESULT_OK results that carry data and a result list are used. The first recognition
     * result replaces the input and is translated, and an empty string is ignored.
     */
    private void onSpeechResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            ArrayList<String> resultList = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            if (resultList == null) {
                return;
            }
            String spokenText = resultList.get(0);
            if (spokenText.length() > 0) {
                inputText.setText(spokenText);
                translate();
            }
        }
    }

    /**
     * The "etInput" key is checked because every bundle written by onSaveInstanceState contains
     * it, so its absence means nothing from this screen was saved.
     */
    private void restoreState(Bundle inState) {
        // Is there something to restore?
        if (inState == null || !inState.containsKey("etInput")) {
            return;
        }
        // Restore state members from saved instance
        inputText.setText(inState.getCharSequence("etInput"));
        String output = inState.getString("etOutput");
        // The output is cleared first because showResult appends, and showResult splits at the
        // "###dict" marker again, so the word list comes back.
        outputText.setText("");
        showResult(output);
        // Restore visibilities of buttons
        addToFavButton.setVisibility(inState.getInt("btnAddToFav"));
        copyOutputButton.setVisibility(inState.getInt("btnCopyOutput"));
        shareButton.setVisibility(inState.getInt("btnShare"));
        speak1Button.setVisibility(inState.getInt("btnSpeak1"));
        speak2Button.setVisibility(inState.getInt("btnSpeak2"));
        fullScreenButton.setVisibility(inState.getInt("btnFullScreen"));
        copyInputButton.setVisibility(inState.getInt("btnCopyInput"));
    }

    /**
     * Keeps one loaded ad in interstitialAd. After a dismissal the field is cleared and a new load
     * starts, so showInterstitialAd finds a fresh ad next time; a failed show or a failed load
     * only clears the field.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String id = getString(R.string.admob_interstitial_id);
        InterstitialAd.load(this, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.this.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MainActivity.this.interstitialAd = null;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MainActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * EXTRA_PROCESS_TEXT exists from API 23, so older versions return at once. When the activity
     * was opened from a text-selection action, the selected text replaces the input and is
     * translated.
     */
    private void handleProcessText() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = getIntent();
        CharSequence selectedText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        if (selectedText != null) {
            inputText.setText(selectedText.toString());
            translate();
        }
    }

    /**
     * Appends one translation piece to outputText, and lang is the target code given to word items
     * ("en" in mode 0, "af" in mode 1). Null or empty output changes nothing.
     */
    private void showResult(String output) {
        String lang = "en";
        if (languageMode == 1) {
            lang = "af";
        }
        if (output == null || output.length() <= 0) {
            return;
        }
        // A dictionary result looks like "A\n\n###dictB\nC": the part before the marker becomes
        // the first list item and each line after it becomes another, giving the items A, B and C.
        String[] outputArray = output.split("\n\n###dict");
        if (outputArray.length > 1) {
            outputWordsView.setVisibility(View.VISIBLE);
            outputScrollView.setVisibility(View.GONE);
            ArrayList<WordItem> outList = new ArrayList<>();
            outList.add(new WordItem(outputArray[0], lang));
            for (String word : outputArray[1].split("\n")) {
                outList.add(new WordItem(word, lang));
            }
            WordsAdapter listAdapter = new WordsAdapter(
                    outList,
                    Utils.isSpeechAvailable(Utils.otherLanguage(languageMode)),
                    this);
            // The list is emptied and then given a new adapter each time, whose speech option
            // depends on speech being available for the target language.
            outputWordsView.setAdapter(null);
            outputWordsView.setAdapter(listAdapter);
            // The raw output with its marker is kept in the tag, so saving, history and favourites
            // store the dictionary form while the TextView gets the readable form.
            outputText.setTag(output);
        } else {
            // Just show the translation as it is
            outputScrollView.setVisibility(View.VISIBLE);
        }
        // Remove word separator and append new text to the TextView
        String newText = output.replace("\n\n###dict", "\n\n");
        String text = outputText.getText() + newText;
        // If input word begins with capital letter, then
        // show translation with capital letter too
        String firstUpper;
        String inputWord = inputText.getText().toString();
        // Capitalises the start of the whole accumulated text, not of the new piece. For example,
        // input "Hond" with output "dog" gives "Dog", while input "hond" leaves "dog" as returned.
        if (inputWord.length() > 0) {
            firstUpper = inputWord.substring(0, 1).toUpperCase(Locale.getDefault());
            // Uppercasing must leave the input's first character unchanged, so a digit counts as
            // capitalised too. The output is non-empty here, so charAt(0) is in range.
            if (firstUpper.equals(inputWord.substring(0, 1))) {
                firstUpper = Character.toString(text.charAt(0)).toUpperCase(Locale.getDefault());
                text = firstUpper + text.substring(1);
            }
        }
        outputText.setText(text);
    }

    /**
     * An empty clipboard leaves the input untouched; otherwise the cursor is moved to the end
     * before translating.
     */
    private void pasteFromClipboard() {
        String inputWord = Utils.getClipboardText(this);
        // If clipboard contains non-empty string
        if (inputWord.length() > 0) {
            inputText.setText(inputWord);
            inputText.setSelection(inputText.getText().length());
            translate();
        }
    }

    /**
     * The two speak buttons appear only when speech is available for their language: speak1 for
     * the source given by languageMode, and speak2 for the other one.
     */
    private void showActionButtons() {
        shareButton.show();
        copyInputButton.show();
        addToFavButton.show();
        copyOutputButton.show();
        fullScreenButton.show();
        if (Utils.isSpeechAvailable(languageMode)) {
            speak1Button.show();
        }
        if (Utils.isSpeechAvailable(Utils.otherLanguage(languageMode))) {
            speak2Button.show();
        }
    }

    /**
     * Hides all seven buttons; called at startup, on clearing and at the start of each
     * translation.
     */
    private void hideActionButtons() {
        shareButton.hide();
        copyInputButton.hide();
        addToFavButton.hide();
        copyOutputButton.hide();
        speak1Button.hide();
        speak2Button.hide();
        fullScreenButton.hide();
    }

    /**
     * Looks up a string resource whose name is the language code, so "af" reads R.string.af, and
     * each code passed here needs a matching entry.
     */
    private String getLanguageName(String language) {
        int stringId = getResources().getIdentifier(language, "string",
                getPackageName());
        return getString(stringId);
    }

    /**
     * Shows the ad only if loadInterstitialAd has one ready; otherwise it only logs, and the
     * translation goes on either way.
     */
    private void showInterstitialAd() {
        try {
            // Show the ad if it's ready.
            // Otherwise just log it.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("AdmobTag", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancelling first means only the latest request delivers output; the old task's isCancelled
     * checks make it drop its remaining pieces.
     */
    private void translate() {
        cancelTranslation();
        startTranslation();
    }

    private void startTranslation() {
        // before prepares the screen and counts toward the interstitial, main translates the input
        // piece by piece, deliver shows each piece, and after records the result in history.
        translateTask = new AsyncRunner() {

            @Override
            public void before() {
                Utils.hideKeyboard(MainActivity.this, inputText);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                hideActionButtons();
                // The output and tag are cleared once here because each delivered piece is
                // appended by showResult.
                outputText.setText("");
                outputText.setTag(null);
                outputWordsView.setVisibility(View.GONE);
                adCounter++;
                if (adCounter >= 10) {
                    showInterstitialAd();
                    adCounter = 0;
                }
            }

            // Checked again here because the runnable posted from main may run after a newer
            // translate call has cancelled this task.
            private void deliver(String translation) {
                if (isCancelled()) {
                    return;
                }
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                showActionButtons();
                showResult(translation);
            }

            @Override
            public void main() {
                // The direction is read from languageMode when main runs: mode 0 goes from "af" to
                // "en" and mode 1 from "en" to "af".
                String inputWord = inputText.getText().toString();
                String targetLang = "en";
                String sourceLang = "af";
                if (languageMode == 1) {
                    targetLang = "af";
                    sourceLang = "en";
                }
                // The input is split with a limit of 300 and each piece is sent on its own; the
                // cancel checks before and after the network call stop a superseded task between
                // pieces.
                ArrayList<String> partList = TextSplitter.split(inputWord, 300);
                for (String inputSplit : partList) {
                    if (isCancelled()) {
                        break;
                    }
                    String translation = Translator.translate(inputSplit, sourceLang, targetLang);
                    if (isCancelled()) {
                        break;
                    }
                    // Empty translations are not delivered, so they neither reveal the buttons nor
                    // touch the output.
                    if (translation.length() > 0) {
                        try {
                            runOnUiThread(() -> deliver(translation));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void after() {
                // History is saved from what is on screen, tag first, after all pieces have been
                // handled; addToHistory skips the save when either the input or the output is
                // empty.
                addToHistory();
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            }
        };
        translateTask.execute();
    }

    /**
     * Does nothing before the first translation, while translateTask is still null.
     */
    private void cancelTranslation() {
        if (translateTask != null) {
            translateTask.cancel();
        }
    }

    /**
     * Stores the input with languageMode as text ("0" or "1") as its language and the output with
     * an empty language; the tag is preferred so that a dictionary result keeps its marker.
     */
    private void addToHistory() {
        String inputWord = inputText.getText().toString();
        String outputString;
        if (outputText.getTag() != null) {
            outputString = outputText.getTag().toString();
        } else {
            outputString = outputText.getText().toString();
        }
        if (inputWord.length() > 0 && outputString.length() > 0) {
            DatabaseHelper dh = DatabaseHelper.getInstance(this);
            dh.addHistory(new Translation(
                    new Phrase(inputWord, "" + languageMode),
                    new Phrase(outputString, "")
            ));
        }
    }

    /**
     * Builds the same record as addToHistory but stores it in favourites and confirms with a
     * toast; nothing is stored or shown if either side is empty.
     */
    private void addToFavorites() {
        String inputWord = inputText.getText().toString();
        String outputString;
        if (outputText.getTag() != null) {
            outputString = outputText.getTag().toString();
        } else {
            outputString = outputText.getText().toString();
        }
        if (inputWord.length() > 0 && outputString.length() > 0) {
            DatabaseHelper dh = DatabaseHelper.getInstance(this);
            dh.addFavorite(new Translation(
                    new Phrase(inputWord, "" + languageMode),
                    new Phrase(outputString, "")
            ));
            Utils.showToast(this, getString(R.string.added));
        }
    }

    /**
     * which 0 reads the input in the source language and which 1 reads the output in the target
     * language; the text is split with a limit of 200 so each piece is fetched separately.
     */
    private void speakText(int which) {
        String inText;
        String language;
        try {
            if (which == 0) {
                inText = inputText.getText().toString();
                language = "af";
                if (languageMode == 1) {
                    language = "en";
                }
            } else {
                inText = outputText.getText().toString();
                language = "en";
                if (languageMode == 1) {
                    language = "af";
                }
            }
            ArrayList<String> chunks = TextSplitter.split(inText, 200);
            // Stopping first cancels the earlier speech task and its playback, so an earlier
            // reading does not run on beside the new one.
            stopSpeech();
            // language is assigned more than once and so is not effectively final; this copy is
            // what the anonymous class can capture.
            String chunkLanguage = language;
            speakTask = new AsyncRunner() {

                @Override
                public void main() {
                    for (String chunk : chunks) {
                        if (isCancelled()) {
                            break;
                        }
                        byte[] speechData = SpeechFetcher.fetch(chunkLanguage, chunk);
                        if (isCancelled()) {
                            break;
                        }
                        // The first piece starts playback and later pieces are queued while it is
                        // still playing, so later pieces are fetched while earlier audio plays.
                        if (SpeechPlayer.getInstance(MainActivity.this).isPlaying()) {
                            SpeechPlayer.getInstance(MainActivity.this).enqueue(speechData);
                        } else {
                            SpeechPlayer.getInstance(MainActivity.this).play(speechData);
                        }
                    }
                }

                @Override
                public void after() {

                }

                @Override
                public void before() {

                }
            };
            speakTask.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void cancelSpeech() {
        if (speakTask != null) {
            speakTask.cancel();
        }
    }

    /**
     * The player is stopped and then the task is cancelled, so its loop exits at the next
     * isCancelled check, either before fetching or before playing the next piece.
     */
    private void stopSpeech() {
        SpeechPlayer.getInstance(this).stop();
        cancelSpeech();
    }

    /**
     * The source code ("af" in mode 0, "en" in mode 1) is passed in several language extras of the
     * recognition intent.
     */
    public void startVoiceInput() {
        String language = "af";
        if (languageMode == 1) {
            language = "en";
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, language);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, language);
        try {
            // The launcher is set in onCreate, and this check covers any call made before that.
            if (speechLauncher != null) {
                speechLauncher.launch(intent);
            }
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            Utils.showToast(this, getString(R.string.install_google_search));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
            startActivity(goToMarket);
        }
    }
}
