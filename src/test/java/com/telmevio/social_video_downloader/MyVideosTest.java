/*
 * Covers the My Videos screen over a real folder. The setup writes three files with distinct
 * modified times into the app's download folder and opens the screen. The tests read rows through
 * row() and text(), act through each row's popup menu via pick(), and check both the list and the
 * files on disk. Players are built with Robolectric from the intents the rows start, so their own
 * setup and teardown run too. Positions follow the modified times, newest first.
 */
package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.macao.directorypicker.directoryPickerConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyVideosTest extends AppTestBase {
    /**
     * The app's download folder, filled again by the setup before each test.
     */
    File folder;
    recyclerview videos;

    /** A 1x1 GIF. */
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    /**
     * Writes the GIF bytes for .gif names and the name's own bytes otherwise, so a non-GIF file's
     * size equals its name's length: photo.jpg holds 9 bytes. The modified time sets the file's
     * place in the list.
     */
    static File file(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.endsWith(".gif") ? GIF : name.getBytes());
        out.close();
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void openMyVideos() throws Exception {
        MainActivity main = home();
        folder = new File(a.FileHelper.downloadFolder(main));
        file(folder, "clip.mp4", 1500000000000L);
        file(folder, "fun.gif", 1600000000000L);
        // Times rise from clip to photo, so the list shows photo at 0, fun at 1 and clip at 2.
        file(folder, "photo.jpg", 1700000000000L);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.myvideo));
        videos = open(main);
    }

    View row(int position) {
        // Idles the main looper first so pending adapter work and layout finish before the row is
        // read; a position that is not laid out gives null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((RecyclerView) videos.findViewById(R.id.my_recycler_queue)).getLayoutManager().findViewByPosition(position);
    }

    String text(int position, int view) {
        return ((TextView) row(position).findViewById(view)).getText().toString();
    }

    /** Opens a row's menu and picks the item, as the user taps it. */
    void pick(int position, int item) {
        row(position).findViewById(R.id.menu).performClick();
        // The popup menu lives in its own window, outside the activity's views, so the last window
        // registered with the window manager is taken as the one just opened.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getCount(); i++) {
            // Clicks each entry whose id matches; if none matches, nothing is clicked and no error
            // is raised.
            if (((MenuItemImpl) menu.getItemAtPosition(i)).getItemId() == item) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth first: the view itself, then each child in order, so the first match in that order
        // wins; null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    Intent next() {
        return shadowOf(videos).getNextStartedActivity();
    }

    @Test
    public void listsTheFolderNewestFirstAndOpensEachInItsPlayer() throws Exception {
        assertEquals("photo", text(0, R.id.title));
        // The size is the formatted byte count of photo.jpg, 9 bytes as written by file().
        assertEquals(Formatter.formatShortFileSize(videos, 9), text(0, R.id.size));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), text(0, R.id.lastmodifed));
        assertEquals("fun", text(1, R.id.title));
        // Titles drop the extension.
        assertEquals("clip", text(2, R.id.title));

        row(2).findViewById(R.id.card_view).performClick();
        Intent video = next();
        assertEquals(videoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(folder, "clip.mp4").getAbsolutePath(), video.getStringExtra("vid"));
        // A full life cycle down to destroy must leave the latest dialog closed.
        Robolectric.buildActivity(videoPlayer.class, video).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        videoPlayer player = Robolectric.buildActivity(videoPlayer.class, video).setup().get();
        // A playback error must close the dialog and end the player.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(player.isFinishing());

        row(0).findViewById(R.id.card_view).performClick();
        Intent image = next();
        assertEquals(imageview.class.getName(), image.getComponent().getClassName());
        assertEquals("file://" + new File(folder, "photo.jpg").getAbsolutePath(), image.getStringExtra("src"));
        Robolectric.buildActivity(imageview.class, image).setup();

        row(1).findViewById(R.id.card_view).performClick();
        Intent gif = next();
        // Row 1 is the GIF; its screen takes the title from the file name without the extension
        // and must show a drawable.
        gifanimate gifPlayer = Robolectric.buildActivity(gifanimate.class, gif).setup().get();
        assertEquals("fun", gifPlayer.getSupportActionBar().getTitle().toString());
        assertNotNull(((ImageView) gifPlayer.findViewById(R.id.gif)).getDrawable());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(folder, "fun.gif")), "image/gif");
        // The GIF screen must also accept an outside ACTION_VIEW intent with a file URI and a gif
        // type, not only the list's intent.
        gifPlayer = Robolectric.buildActivity(gifanimate.class, view).setup().get();
        assertEquals("fun", gifPlayer.getSupportActionBar().getTitle().toString());
        assertNotNull(((ImageView) gifPlayer.findViewById(R.id.gif)).getDrawable());

        // A holder that showed the video, bound again to the photo as on scrolling.
        RecyclerView list = videos.findViewById(R.id.my_recycler_queue);
        // Rebinding the video's holder to the photo must hide the play icon again, or reused
        // holders would show it on images.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iconplayer).getVisibility());
        // The GIF row must consume a long click (return true).
        assertTrue(row(1).findViewById(R.id.card_view).performLongClick());
    }

    @Test
    public void renameMoveAndDeleteChangeTheFolderAndTheList() throws Exception {
        // Rename acts on position 0, photo.jpg; the new name has no extension and the row stays at
        // position 0.
        pick(0, R.id.menu_rename);
        DialogFragment rename = dialog(videos, "fragment_alert");
        AlertDialog alert = (AlertDialog) rename.getDialog();
        find(alert.getWindow().getDecorView(), EditText.class).setText("holiday");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "holiday").exists());
        assertEquals("holiday", text(0, R.id.title));

        pick(0, R.id.menu_movefile);
        // Moving into the folder the file already sits in must keep it whole: holiday still holds
        // photo.jpg's 9 bytes.
        shadowOf(videos).receiveResult(next(), Activity.RESULT_OK,
                new Intent().putExtra(directoryPickerConfig.SELECTED_PATH, folder.getAbsolutePath()));
        assertEquals("photo.jpg".length(), new File(folder, "holiday").length());

        // The target is a sibling of the download folder, so the moved file leaves the list.
        File elsewhere = new File(folder.getParentFile(), "Moved");
        elsewhere.mkdir();
        pick(1, R.id.menu_movefile);
        Intent picker = next();
        shadowOf(videos).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(directoryPickerConfig.SELECTED_PATH, elsewhere.getAbsolutePath()));
        assertTrue(new File(elsewhere, "fun.gif").exists());
        assertFalse(new File(folder, "fun.gif").exists());
        // With fun.gif gone, clip moves up to position 1.
        assertEquals("clip", text(1, R.id.title));

        pick(1, R.id.menu_delete);
        assertFalse(new File(folder, "clip.mp4").exists());
        // Only holiday is left.
        assertEquals(1, ((RecyclerView) videos.findViewById(R.id.my_recycler_queue)).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        // Position 2 is clip.mp4; the started intent wraps the send intent under EXTRA_INTENT, and
        // its stream must point at that file with a video type.
        pick(2, R.id.menu_share);
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/clip.mp4"));
    }
}
