/*
 * Fetches a URL's body on a background thread and publishes it on the UI thread through a static
 * field of MainActivity.
 */
package ads.listeners;

import android.os.AsyncTask;

import com.rentanix.videomaker.movie.maker.Activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the text at url and stores it in MainActivity.songListJson. The activity argument is
 * ignored.
 */
public class FetchStringTask extends AsyncTask<Void, Void, String> {
    public final String url;

    public FetchStringTask(MainActivity mainActivity, String url) {
        this.url = url;
    }

    public void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Lines are re-joined with "\n" and the whole is trimmed, so a body "a\r\nb\n" gives "a\nb".
     * Any exception, including the IOException getInputStream throws for an HTTP error code,
     * yields null.
     */
    @Override
    public String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnecting also closes the stream the reader reads from.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        MainActivity.songListJson = result;
    }
}
