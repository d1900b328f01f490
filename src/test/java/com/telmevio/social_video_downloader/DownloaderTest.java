/*
 * Drives the Instagram and Facebook download screens end to end: type() fills the link field and
 * presses Go, rows() reads the dialog tagged "fragment_info" as its caption followed by each row's
 * link, and row() picks a button in one row. faceapi and tweetapi screens are passed where
 * instaapi is declared, so these helpers serve every screen of that type. The last test checks the
 * toast paths, where awaitToast() waits for a message that arrives after typing returns.
 */
package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DownloaderTest extends AppTestBase {

    /** Types the text into the screen's field and presses the keyboard's Go. */
    static void type(instaapi screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.webobo);
        field.setText(text);
        // Fires the field's editor action as the keyboard's Go key would, which is what the screen
        // reacts to.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** The download dialog's caption and the link of each of its rows. */
    static ArrayList<String> rows(instaapi screen) throws Exception {
        LinearLayout list = (LinearLayout) dialog(screen, "fragment_info").getDialog().findViewById(R.id.list);
        ArrayList<String> rows = new ArrayList<String>();
        // The caption comes first, so element 0 of the result is the description and the links
        // start at index 1.
        rows.add(((TextView) list.findViewById(R.id.desc)).getText().toString());
        // Starting at 1 keeps list index i equal to rows() index i, so row(screen, 1, ...) reaches
        // the first link row.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.link)).getText().toString());
        }
        return rows;
    }

    static View row(instaapi screen, int index, int button) {
        // Same list as in rows(), read straight from the fragment manager, with the same
        // numbering: index 1 is the first link row.
        LinearLayout list = (LinearLayout) ((newDownloadDialog) screen.getSupportFragmentManager()
                .findFragmentByTag("fragment_info")).getDialog().findViewById(R.id.list);
        return list.getChildAt(index).findViewById(button);
    }

    static void awaitToast() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until any toast exists, so callers reset ShadowToast first or an earlier
                // toast would end the wait at once.
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void instagramLinkListsMediaWhoseDownloadReachesTheQueue() throws Exception {
        MainActivity main = home();
        main.instagramid(null);
        instaapi insta = open(main);
        // The link sits among other words, so the screen must pick it out of free text.
        type(insta, "look " + base + "instagram.com/p/cat");
        assertEquals("[A cat on a sofa, https://cdn.example/cat.mp4, https://cdn.example/cat.jpg?a=1&b=2]", rows(insta).toString());

        // Row 2 is the image, and its preview must pass the full URL, query included, in the src
        // extra.
        row(insta, 2, R.id.preview).performClick();
        Intent preview = shadowOf(insta).getNextStartedActivity();
        assertEquals(imageview.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://cdn.example/cat.jpg?a=1&b=2", preview.getStringExtra("src"));

        row(insta, 1, R.id.download).performClick();
        // The newest enqueued id is the last entry of MainActivity.downloadid, and the request
        // stored for it must carry row 1's video URL.
        long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
        DownloadManager manager = (DownloadManager) insta.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://cdn.example/cat.mp4", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());

        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.queue));
        queue queue = open(main);
        RecyclerView list = (RecyclerView) queue.findViewById(R.id.my_recycler_queue);
        // The queue lists downloads in downloadid order, so this id's row sits at its index there,
        // and a freshly enqueued request reads pending.
        View last = list.getLayoutManager().findViewByPosition(MainActivity.downloadid.indexOf(id));
        assertEquals("cat.mp4", ((TextView) last.findViewById(R.id.title)).getText().toString());
        assertEquals("pending", ((TextView) last.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void facebookLinkListsMediaOnItsOwnScreen() throws Exception {
        MainActivity main = home();
        main.faceid(null);
        faceapi face = open(main);
        assertEquals(face.getString(R.string.mn_faceapi), face.getSupportActionBar().getTitle().toString());
        type(face, base + "facebook.com/pets/videos/7");
        assertEquals("[A dog in the park, https://cdn.example/dog.mp4]", rows(face).toString());

        // The toolbar's go item sends the user to the Facebook app's store page.
        shadowOf(face).clickMenuItem(R.id.go);
        assertEquals("market://details?id=com.facebook.katana", shadowOf(face).getNextStartedActivity().getDataString());
    }

    @Test
    public void textWithoutLinkAndPageWithoutMediaEachTellTheUser() throws Exception {
        MainActivity main = home();
        main.instagramid(null);
        instaapi insta = open(main);
        type(insta, "no link here");
        // Checked without waiting: text with no link is rejected at once, before any fetch.
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());

        // Cleared so awaitToast waits for the new message instead of seeing the first one.
        ShadowToast.reset();
        type(insta, base + "instagram.com/p/empty");
        awaitToast();
        assertEquals("There is No result to show. please try Other Link!", ShadowToast.getTextOfLatestToast());
        // When the page has no media, no download dialog is left behind.
        assertNull(insta.getSupportFragmentManager().findFragmentByTag("fragment_info"));
    }
}
