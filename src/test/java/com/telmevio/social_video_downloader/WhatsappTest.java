/*
 * Checks the status screen over a status folder made under mounted external storage. With
 * permission, the screen lists the files newest first and opens, saves and removes them. Without
 * permission, or with an empty folder, it shows a toast. open(boolean) grants storage access or
 * not before opening the screen, and row() idles the looper so the list is laid out before it is
 * read.
 */
package com.telmevio.social_video_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class WhatsappTest extends AppTestBase {
    File statuses;
    MainActivity main;

    @Before
    public void makeStatusFolder() {
        // Storage must read as mounted before the folder is made and before the screen looks for
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        main = home();
    }

    whatsappapi open(boolean granted) throws Exception {
        // Granted before the screen opens, so it can list files at once; when it is not granted,
        // the screen asks for it instead.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        main.whatsappid(null);
        // The inherited open(main) takes the started screen; this overload only adds the
        // permission step.
        return open(main);
    }

    static View row(whatsappapi screen, int position, int view) {
        shadowOf(Looper.getMainLooper()).idle();
        // A position outside the laid-out rows makes findViewByPosition return null, and this line
        // then throws.
        return ((RecyclerView) screen.findViewById(R.id.my_recycler_view)).getLayoutManager().findViewByPosition(position).findViewById(view);
    }

    @Test
    public void listsStatusesNewestFirstAndSavesOne() throws Exception {
        MyVideosTest.file(statuses, "old.mp4", 1500000000000L);
        MyVideosTest.file(statuses, "new.jpg", 1600000000000L);
        whatsappapi whatsapp = open(true);
        assertEquals(2, ((RecyclerView) whatsapp.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // new.jpg is newer, so it is row 0 and opens with its path in src.
        row(whatsapp, 0, R.id.card_view).performClick();
        assertTrue(shadowOf(whatsapp).getNextStartedActivity().getStringExtra("src").endsWith("/new.jpg"));

        shadowOf(whatsapp).clickMenuItem(R.id.go);
        assertEquals("market://details?id=com.whatsapp", shadowOf(whatsapp).getNextStartedActivity().getDataString());

        RecyclerView list = whatsapp.findViewById(R.id.my_recycler_view);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // Binding the video's holder (row 1, old.mp4) to the image row must hide the play icon.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iconplayer).getVisibility());

        // Saving row 1 must leave old.mp4 in the app's download folder and confirm with a toast.
        row(whatsapp, 1, R.id.save).performClick();
        assertEquals("Saved Successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(a.FileHelper.downloadFolder(whatsapp), "old.mp4").exists());
    }

    @Test
    public void removeDeletesTheStatusOnYes() throws Exception {
        File status = MyVideosTest.file(statuses, "gone.mp4", 1500000000000L);
        whatsappapi whatsapp = open(true);
        row(whatsapp, 0, R.id.remover).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and its toast run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(status.exists());
        assertEquals("removed Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionAndEmptyFolderEachTellTheUser() throws Exception {
        whatsappapi refused = open(false);
        // The screen asks for the permission with request code 123, and the denial is fed back
        // under that code.
        assertEquals(123, shadowOf(refused).getLastRequestedPermission().requestCode);
        refused.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("This screen needs the storage permission to show its files.", ShadowToast.getTextOfLatestToast());

        // Opening again with permission but no files gives the empty-list toast.
        open(true);
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }
}
