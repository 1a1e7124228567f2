/*
 * Shows the text passed in the intent extra "text" at 36sp, inside a scroll view built in code so
 * long texts can scroll; the theme follows the dark theme setting.
 */
package base.suvorov.com.translator.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.suvorov.af_en.R;

import utils.Preferences;

/** Shows the extra "text" in large type. */
public class FullscreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view is created, so the views pick up the chosen theme.
        setTheme(Preferences.getInstance(this).isDarkTheme() ? R.style.DarkTheme : R.style.LightTheme);
        TextView textView = new TextView(this);
        textView.setTextSize(36);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getIntent().getStringExtra("text"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
