package base.suvorov.com.translator.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.suvorov.af_en.R;

import utils.Preferences;

/** The settings, each saved as soon as it is changed; the main screen reads them at its start. */
public class SettingsActivity extends AppCompatActivity {
    /** The font size bar's 0 stands for this size in sp. */
    private static final int MIN_FONT_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences sp = Preferences.getInstance(this);
        setTheme(sp.isDarkTheme() ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_settings);
        CheckBox darkTheme = findViewById(R.id.cbDarkTheme);
        darkTheme.setChecked(sp.isDarkTheme());
        darkTheme.setOnCheckedChangeListener((v, checked) -> sp.setDarkTheme(checked));
        CheckBox autoFocus = findViewById(R.id.cbAutoFocus);
        autoFocus.setChecked(sp.isAutoFocus());
        autoFocus.setOnCheckedChangeListener((v, checked) -> sp.setAutoFocus(checked));
        CheckBox autoPaste = findViewById(R.id.cbAutoPaste);
        autoPaste.setChecked(sp.isAutoPaste());
        autoPaste.setOnCheckedChangeListener((v, checked) -> sp.setAutoPaste(checked));
        CheckBox translateOnEnter = findViewById(R.id.cbTranslateOnEnter);
        translateOnEnter.setChecked(sp.isTranslateOnEnter());
        translateOnEnter.setOnCheckedChangeListener((v, checked) -> sp.setTranslateOnEnter(checked));
        SeekBar fontSize = findViewById(R.id.sbFontSize);
        fontSize.setProgress(sp.getFontSize() - MIN_FONT_SIZE);
        fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sp.setFontSize(progress + MIN_FONT_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }
}
