/*
 * Reads a text file from assets under lyrics/ on a background thread, one list entry per line, and
 * hands the list to the callback on the UI thread: onPreExecute empties it, doInBackground fills
 * it, onPostExecute delivers it.
 */
package com.galderex.lyricalvideomaker.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LyricsLoadTask extends AsyncTask<Void, Void, Void> {
    ArrayList<String> lines = new ArrayList<> ( );
    Context context;
    String lyricsFolder = "lyrics/";
    String fileName;
    LyricsCallback callback;


    public LyricsLoadTask(Context context, String fileName, LyricsCallback lyricsCallback) {
        this.context = context;
        this.fileName = fileName;
        this.callback = lyricsCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        readLyricsFile ( fileName );
        return null;
    }


    public void readLyricsFile(String fileName) {
        try {


            // InputStreamReader uses the platform default charset, and readLine strips line
            // endings, so entries hold bare text.
            BufferedReader reader = new BufferedReader (
                    new InputStreamReader ( context.getAssets ( ).open ( lyricsFolder + fileName ) ) );

            // If opening or reading fails, the exception is only logged and the callback still
            // gets the lines read so far, possibly none.
            String line;
            while ( ( line = reader.readLine ( ) ) != null ) {
                lines.add ( line );
            }
            reader.close ( );

        } catch ( IOException e ) {
            //log the exception
            Log.d ( "AAA" , e.toString ( ) );

        }

    }


    @Override
    protected void onPostExecute ( Void aVoid ) {
        super.onPostExecute ( aVoid );
        callback.onLyricsLoaded ( lines );
    }

    @Override
    protected void onPreExecute ( ) {
        lines.clear ( );
    }

    public interface LyricsCallback {
        void onLyricsLoaded ( ArrayList<String> lyrics );
    }
}
