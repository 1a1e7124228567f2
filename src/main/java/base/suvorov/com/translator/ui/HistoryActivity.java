/*
 * Lists saved translations newest first, as two-line rows of source and translation. They come
 * from the history when the intent extra isHistory is true or missing, and from the favorites
 * otherwise. Tapping a row restores its language mode in the settings, reopens the main screen
 * with the source and target texts while clearing the screens above it, and then closes this list.
 * The list is read once in onCreate, so rows saved while it is open only show after it is
 * reopened.
 */
package base.suvorov.com.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.suvorov.af_en.R;

import java.util.ArrayList;

import db.DatabaseHelper;
import model.Translation;
import utils.Preferences;

/** Lists the history (extra isHistory true) or the favorites; a tap opens one in MainActivity. */
public class HistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ArrayList<Translation> translations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Preferences.getInstance(this).isDarkTheme() ? R.style.DarkTheme : R.style.LightTheme);
        DatabaseHelper dh = DatabaseHelper.getInstance(this);
        translations = getIntent().getBooleanExtra("isHistory", true)
                ? dh.getHistory() : dh.getFavorites();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<Translation>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, translations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Translation translation = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1))
                        .setText(translation.getSource().getText());
                ((TextView) row.findViewById(android.R.id.text2))
                        .setText(translation.getTarget().getText().replace("\n\n###dict", "\n\n"));
                return row;
            }
        });
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Translation translation = translations.get(position);
        // The source language must hold the mode as digits; anything else makes parseInt throw.
        Preferences.getInstance(this)
                .setLanguageMode(Integer.parseInt(translation.getSource().getLanguage()));
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("text1", translation.getSource().getText());
        // The full target, marker included, is passed on; only the row display strips it.
        intent.putExtra("text2", translation.getTarget().getText());
        startActivity(intent);
        finish();
    }
}
