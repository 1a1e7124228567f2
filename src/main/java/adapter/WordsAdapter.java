/*
 * Shows a list of words as recycled rows. Binding a row fills in its text and wires its speak
 * button to a background task, which downloads the word's audio and hands it to the shared speech
 * player. The list is held by reference, not copied, so whoever changes it must notify the
 * adapter. Whether speak buttons show is fixed when the adapter is built.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suvorov.af_en.R;

import java.util.ArrayList;

import model.WordItem;
import net.SpeechFetcher;
import utils.AsyncRunner;
import utils.SpeechPlayer;

/** The word list: a row per word, each with a speak button when speech is available. */
public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.ViewHolder> {
    private final ArrayList<WordItem> items;
    private final boolean speechAvailable;
    private final Context context;

    public WordsAdapter(ArrayList<WordItem> items, boolean speechAvailable, Context context) {
        this.items = items;
        this.speechAvailable = speechAvailable;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WordItem item = items.get(position);
        holder.wordText.setText(item.getWord());
        // GONE rather than INVISIBLE, so rows without speech take no room for the button.
        holder.speakButton.setVisibility(speechAvailable ? View.VISIBLE : View.GONE);
        // Set on every bind because rows are reused; the lambda captures this row's current item,
        // so a recycled view never speaks the word it showed before.
        holder.speakButton.setOnClickListener(v -> speak(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void speak(WordItem item) {
        new AsyncRunner() {
            @Override
            public void before() { }

            @Override
            public void main() {
                SpeechPlayer.getInstance(context)
                        .play(SpeechFetcher.fetch(item.getLang(), item.getWord()));
            }

            @Override
            public void after() { }
        }.execute();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView wordText;
        final ImageButton speakButton;

        ViewHolder(View view) {
            super(view);
            wordText = view.findViewById(R.id.tvWord);
            speakButton = view.findViewById(R.id.btnSpeakWord);
        }
    }
}
