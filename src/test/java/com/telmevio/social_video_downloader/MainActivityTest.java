/*
 * Checks the home screen's wiring: the drawer's item count, the four buttons after the ad view and
 * the screen each one starts, and that start leaves the download folder on disk. The second test
 * walks each drawer and toolbar item, whether it starts a screen or sends a view or share intent.
 */
package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsDrawerAndButtonsThatOpenTheirScreens() throws Exception {
        MainActivity main = home();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Adding or removing a drawer entry breaks this count.
        assertEquals(14, drawer.size());
        ViewGroup content = (ViewGroup) main.findViewById(R.id.unitads).getParent();
        String[] buttons = {"Facebook", "Instagram", "Twitter", "WhatsApp"};
        Class<?>[] screens = {faceapi.class, instaapi.class, tweetapi.class, whatsappapi.class};
        for (int i = 0; i < buttons.length; i++) {
            // The buttons follow the first child of the ad view's parent, hence i + 1: Facebook is
            // child 1, WhatsApp child 4.
            Button button = (Button) content.getChildAt(i + 1);
            assertEquals(buttons[i], button.getText().toString());
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Start must store the download folder's path under pref_dir and create that folder.
        assertTrue(new java.io.File(main.getSharedPreferences(main.getString(R.string.pref_appname), 0)
                .getString(main.getString(R.string.pref_dir), "")).isDirectory());
    }

    @Test
    public void drawerAndToolbarItemsOpenTheirScreensOrSendTheirIntents() throws Exception {
        MainActivity main = home();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Object[][] screens = {{R.id.queue, queue.class}, {R.id.faceapi, faceapi.class}, {R.id.whatsappapi, whatsappapi.class},
                {R.id.instagra, instaapi.class}, {R.id.tweet, tweetapi.class}, {R.id.myvideo, recyclerview.class},
                {R.id.settings, SettingsActivity.class}, {R.id.help, guideapp.class}, {R.id.gohelp, guideapp.class},
                {R.id.gofacebook, faceapi.class}, {R.id.gowhatsapp, whatsappapi.class}, {R.id.goinstagram, instaapi.class},
                {R.id.gotwitter, tweetapi.class}};
        for (Object[] screen : screens) {
            // Ids found in the drawer go through the drawer handler; the others are toolbar items
            // and are clicked as menu items.
            if (drawer.findItem((Integer) screen[0]) != null) {
                main.onNavigationItemSelected(drawer.findItem((Integer) screen[0]));
            } else {
                shadowOf(main).clickMenuItem((Integer) screen[0]);
            }
            // open(main) takes the screen just started, so each pass consumes one started intent.
            assertEquals(screen[1], open(main).getClass());
        }
        // Ids are kept as strings so one String table holds both the id and the expected data;
        // they are parsed back below.
        String[][] intents = {{"" + R.id.rateus, "market://details?id=" + main.getPackageName()},
                {"" + R.id.moreapp, "market://search?q=pub:" + main.getString(R.string.developer)},
                {"" + R.id.privacy, "https://apps.example/privacy"},
                {"" + R.id.feedback, "mailto:feedback@mail.example?subject=" + main.getPackageName()}};
        for (String[] intent : intents) {
            main.onNavigationItemSelected(drawer.findItem(Integer.parseInt(intent[0])));
            assertEquals(intent[1], shadowOf(main).getNextStartedActivity().getDataString());
        }
        main.onNavigationItemSelected(drawer.findItem(R.id.sharethisapp));
        // The started intent wraps the shared text under EXTRA_INTENT, as a chooser does, and that
        // text must contain the app's store id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));
    }
}
