/*
 * Covers the entry points and settings. Text shared to sharedFile must reach the right downloader
 * with the link in sharedurl, already fetched. The settings screen must change the download
 * folder, add a notification on start and switch the download manager's notification visibility.
 */
package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.CheckBox;

import com.macao.directorypicker.directoryPickerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

    @Test
    public void sharedLinksReachTheirDownloaderWhichFetchesThemAtOnce() throws Exception {
        // Each entry holds the link, the expected screen class and the expected caption; the
        // Instagram link uses the base prefix.
        String[][] links = {{"https://twitter.com/bird/status/20", tweetapi.class.getName(), "A bird sings"},
                {base + "instagram.com/p/cat", instaapi.class.getName(), "A cat on a sofa"}};
        for (String[] link : links) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link[0]);
            MainActivity main = open(Robolectric.buildActivity(sharedFile.class, send).setup().get());
            // Peeked, not taken, so the same started intent is still there for open(main) below.
            Intent next = shadowOf(main).peekNextStartedActivity();
            assertEquals(link[1], next.getComponent().getClassName());
            assertEquals(link[0], next.getStringExtra("sharedurl"));
            // The caption is read without typing anything, so the link passed in sharedurl must be
            // fetched as soon as the screen opens; the cast holds for tweetapi too, which is an
            // instaapi.
            assertEquals(link[2], DownloaderTest.rows((instaapi) open(main)).get(0));
        }
    }

    @Test
    public void settingsChangeTheFolderAndBothNotifications() throws Exception {
        MainActivity main = home();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.settings));
        SettingsActivity settings = open(main);
        settings.findViewById(R.id.dir).performClick();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(directoryPickerConfig.SELECTED_PATH, "/sdcard/Chosen"));
        assertEquals("/sdcard/Chosen", ((Button) settings.findViewById(R.id.dir)).getText().toString());
        // The chosen path is both shown on the button and returned by FileHelper.downloadFolder.
        assertEquals("/sdcard/Chosen", a.FileHelper.downloadFolder(settings));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        ((CheckBox) settings.findViewById(R.id.notification)).performClick();
        // Starting the home screen again after the box is checked posts the notification, and
        // tapping it opens MainActivity.
        home();
        Notification start = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(start.contentIntent).getSavedIntent().getComponent().getClassName());

        int[] visibility = {DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, DownloadManager.Request.VISIBILITY_HIDDEN};
        // Order matters: the first pass downloads with the box as set at start, then the click at
        // the end of each pass flips notificationdownloader, so the second download is hidden.
        for (int shown : visibility) {
            a.FileHelper.download("https://cdn.example/x.mp4", settings);
            DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
            assertEquals(shown, shadowOf(shadowOf(downloads).getRequest(id)).getNotificationVisibility());
            ((CheckBox) settings.findViewById(R.id.notificationdownloader)).performClick();
        }
    }
}
