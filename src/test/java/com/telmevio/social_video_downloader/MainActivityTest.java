package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        assertEquals(14, drawer.size());
        ViewGroup content = (ViewGroup) main.findViewById(R.id.unitads).getParent();
        String[] buttons = {"Facebook", "Instagram", "Twitter", "WhatsApp"};
        Class<?>[] screens = {faceapi.class, instaapi.class, tweetapi.class, whatsappapi.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = (Button) content.getChildAt(i + 1);
            assertEquals(buttons[i], button.getText().toString());
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(new java.io.File(main.getSharedPreferences(main.getString(R.string.pref_appname), 0)
                .getString(main.getString(R.string.pref_dir), "")).isDirectory());
    }
}
