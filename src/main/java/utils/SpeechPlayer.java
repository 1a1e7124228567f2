/*
 * Keeps one MediaPlayer at a time behind synchronized methods, shared per application context.
 * Every clip is written to the same cache file, speech.wav, and played from there; the old player
 * is released before the file is rewritten. When a clip ends, onCompletion starts the next queued
 * clip or releases the player.
 */
package utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/** Plays speech audio one clip at a time, through a cache file; queued clips follow in order. */
public class SpeechPlayer implements MediaPlayer.OnCompletionListener {
    private static SpeechPlayer instance;
    private final Context context;
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private MediaPlayer player;

    private SpeechPlayer(Context context) {
        this.context = context;
    }

    public static synchronized SpeechPlayer getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SpeechPlayer(app);
        }
        return instance;
    }

    /** Stops what plays and plays data now. */
    public synchronized void play(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // Releasing first stops any sound. The queue is kept, so queued clips still follow data.
        release();
        File file = new File(context.getCacheDir(), "speech.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(this);
            // prepare() is synchronous, so this call blocks until the clip is ready; the word list
            // therefore calls play off the UI thread.
            player.prepare();
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
            // A failed clip leaves no player, so isPlaying() is false and the next enqueue plays
            // at once.
            release();
        }
    }

    /** Plays data after the clips before it, or now when nothing plays. */
    public synchronized void enqueue(byte[] data) {
        if (!isPlaying()) {
            play(data);
        } else if (data != null && data.length > 0) {
            queue.add(data);
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void stop() {
        queue.clear();
        release();
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        byte[] next = queue.poll();
        if (next != null) {
            play(next);
        } else {
            release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
