/*
 * Shows four check boxes and a font size bar. Each is filled from the stored settings and saves
 * every change straight back, so there is no separate save step. The theme comes from the dark
 * theme setting and is applied before the layout is inflated.
 */
package base.suvorov.com.translator.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
        bind(R.id.cbDarkTheme, sp.isDarkTheme(), (v, checked) -> sp.setDarkTheme(checked));
        bind(R.id.cbAutoFocus, sp.isAutoFocus(), (v, checked) -> sp.setAutoFocus(checked));
        bind(R.id.cbAutoPaste, sp.isAutoPaste(), (v, checked) -> sp.setAutoPaste(checked));
        bind(R.id.cbTranslateOnEnter, sp.isTranslateOnEnter(),
                (v, checked) -> sp.setTranslateOnEnter(checked));
        SeekBar fontSize = findViewById(R.id.sbFontSize);
        // The bar counts up from MIN_FONT_SIZE: the default of 18 sp puts it at 8, and progress 14
        // stores 24 sp.
        fontSize.setProgress(sp.getFontSize() - MIN_FONT_SIZE);
        // The listener is attached after setProgress, so filling in the stored value does not
        // write it back; every step of a drag is saved.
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

    private void bind(int id, boolean checked, CompoundButton.OnCheckedChangeListener save) {
        CheckBox checkBox = findViewById(id);
        // The box is checked before the listener is set, for the same reason: the initial state
        // must not trigger a save.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(save);
    }
}
