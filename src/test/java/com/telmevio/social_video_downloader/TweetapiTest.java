/*
 * Checks the tweet screen: a status link lists each mp4 variant and the image, and a status the
 * lookup cannot serve falls back to a third-party page.
 */
package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.util.concurrent.Callable;

public class TweetapiTest extends AppTestBase {

    @Test
    public void tweetLinkListsEveryMp4VariantAndTheImage() throws Exception {
        MainActivity main = home();
        main.twiterid(null);
        tweetapi tweet = open(main);
        // The ?s=20 query is ignored; the caption is followed by the 320 and 720 variants and the
        // image.
        DownloaderTest.type(tweet, "https://twitter.com/bird/status/20?s=20");
        assertEquals("[A bird sings, https://video.example/320/bird.mp4, https://video.example/720/bird.mp4,"
                + " https://pbs.example/bird.jpg]", DownloaderTest.rows(tweet).toString());

        dialog(tweet, "fragment_info").dismiss();
        // Runs the dismiss now, so the next dialog under the same tag is the one read.
        tweet.getSupportFragmentManager().executePendingTransactions();
        DownloaderTest.type(tweet, "https://twitter.com/bird/status/20/photo/1");
        // The /photo/1 suffix still resolves to the same status, so there are four rows.
        assertEquals(4, DownloaderTest.rows(tweet).size());
    }

    @Test
    public void tweetThatTheLookupCannotGiveOpensTheThirdPartyPage() throws Exception {
        MainActivity main = home();
        main.twiterid(null);
        final tweetapi tweet = open(main);
        DownloaderTest.type(tweet, "https://twitter.com/bird/status/99");
        final Intent[] page = new Intent[1];
        // The fallback arrives after typing returns, so this polls; the one-slot array lets the
        // callback keep the intent.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return (page[0] = shadowOf(tweet).getNextStartedActivity()) != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        assertEquals(ThirdPartSupportTwitter.savedeo("https://twitter.com/bird/status/99"), page[0].getDataString());
    }
}
