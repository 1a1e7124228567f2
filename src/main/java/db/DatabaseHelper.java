/*
 * Stores translations in an SQLite file with two tables of the same shape, history and favorites,
 * through one shared helper per application context. Writes go through add and reads go through
 * read, which differ only in the table name passed to them; no code here updates or deletes a row.
 * The framework creates the file and both tables on the first getReadableDatabase or
 * getWritableDatabase call, which runs onCreate.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.Phrase;
import model.Translation;

/** The history and the favorites: tables of the same columns. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String HISTORY = "history";
    private static final String FAVORITES = "favorites";
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "translator.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keyed to the application context, so all activities share one helper; a different
        // application context replaces the instance.
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[] {HISTORY, FAVORITES}) {
            // AUTOINCREMENT ids only grow, which is what lets read order rows by when they were
            // inserted.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "source TEXT, source_lang TEXT, target TEXT, target_lang TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    public void addHistory(Translation translation) {
        add(HISTORY, translation);
    }

    public void addFavorite(Translation translation) {
        add(FAVORITES, translation);
    }

    /** Newest first. */
    public ArrayList<Translation> getHistory() {
        return read(HISTORY);
    }

    /** Newest first. */
    public ArrayList<Translation> getFavorites() {
        return read(FAVORITES);
    }

    private void add(String table, Translation translation) {
        ContentValues values = new ContentValues();
        values.put("source", translation.getSource().getText());
        values.put("source_lang", translation.getSource().getLanguage());
        values.put("target", translation.getTarget().getText());
        values.put("target_lang", translation.getTarget().getLanguage());
        // A failed insert does not throw: SQLiteDatabase.insert returns -1, and the result is
        // ignored here.
        getWritableDatabase().insert(table, null, values);
    }

    private ArrayList<Translation> read(String table) {
        ArrayList<Translation> list = new ArrayList<>();
        // The try-with-resources closes the cursor even if building a row throws.
        try (Cursor c = getReadableDatabase().query(table,
                new String[] {"source", "source_lang", "target", "target_lang"},
                null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                list.add(new Translation(new Phrase(c.getString(0), c.getString(1)),
                        new Phrase(c.getString(2), c.getString(3))));
            }
        }
        return list;
    }
}
