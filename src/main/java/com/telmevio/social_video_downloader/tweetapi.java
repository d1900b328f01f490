/*
 * Overrides fetch from instaapi, keeping that screen's input and dialog flow but sending the
 * lookup to TwitterAPI on a background thread. The result fills the inherited videolist, imagelist
 * and desc fields that the download dialog reads. Then it shows the dialog at once, marks it
 * pending through mDialog while the screen is inactive, or opens the third-party page when the
 * tweet has no media.
 */
package com.telmevio.social_video_downloader;

import a.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * The Instagram downloader's screen for tweet links: the tweet is looked up through TwitterAPI,
 * and a tweet without media is opened on the third-party page instead.
 */
public class tweetapi extends instaapi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_tweetapi));
        }
        example.setText("Example: https://twitter.com/XXXXXXXX/status/XXXXXXXX");
    }

    @Override
    void fetch(final String url) {
        final String id = TwitterAPI.getTweetId(url);
        // An empty id means the link yields no tweet id. The progress dialog is closed here
        // because no background work will run to close it.
        if (id.isEmpty()) {
            prgDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
            return;
        }
        new AsyncTask<Void, Void, MediaObjects>() {
            @Override
            protected MediaObjects doInBackground(Void... none) {
                // Only the first entry the lookup returns is used.
                return new TwitterAPI().twitter(id).get(0);
            }

            @Override
            protected void onPostExecute(MediaObjects media) {
                videolist = media.getVideolist();
                imagelist = media.getImagelist();
                // A null tweet text becomes "", so the dialog caption is never null.
                desc = media.getText() == null ? "" : media.getText();
                if (videolist.isEmpty() && imagelist.isEmpty()) {
                    prgDialog.dismiss();
                    // With no media, no download dialog follows, so the progress dialog is closed
                    // here and the link goes to the page that savedeo builds.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ThirdPartSupportTwitter.savedeo(url))));
                } else if (active) {
                    mDialogAdvance();
                } else {
                    // While the screen is inactive the dialog is not shown; mDialog marks it as
                    // pending instead.
                    mDialog = true;
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.go) {
            // The go item launches the Twitter app, or opens its store page when the app is not
            // installed.
            Utils.openApp("com.twitter.android", getApplicationContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
