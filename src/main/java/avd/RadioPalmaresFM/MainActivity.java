/*
 * Connectivity is checked once in onCreate. The download runs on an AsyncTask so the main thread
 * stays free. PlayerActivity is started only from onPostExecute, after both the XML and its images
 * have been attempted.
 */
package avd.RadioPalmaresFM;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start: online, it downloads the station's XML and images and opens PlayerActivity;
 * offline, it opens OffLine.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new NetManager(this).hasConnectivity()) {
            setContentView(R.layout.layout_dialog_progress);
            new TaskBaixar().execute();
        } else {
            startActivity(new Intent(this, OffLine.class));
            // Calling finish keeps MainActivity out of the back stack, so pressing Back from
            // OffLine does not return here.
            finish();
        }
    }

    /**
     * Download failures are only logged inside HttpConnection, so PlayerActivity still opens when
     * the cache could not be refreshed.
     */
    private class TaskBaixar extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            HttpConnection connection = new HttpConnection(MainActivity.this);
            connection.baixarXmls();
            connection.baixarImagens();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            startActivity(new Intent(MainActivity.this, PlayerActivity.class));
            finish();
            super.onPostExecute(aVoid);
        }
    }
}
