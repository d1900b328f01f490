package a;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.telmevio.social_video_downloader.MainActivity;
import com.telmevio.social_video_downloader.R;
import com.telmevio.social_video_downloader.imageview;
import com.telmevio.social_video_downloader.videoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: the type of a path by its extension, opening, sending, copying, scanning and
 * downloading files, and the app's notification.
 */
public class FileHelper {

    private static boolean hasExtension(String path, String... extensions) {
        String lower = path.toLowerCase();
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the path names a video.
     */
    public static boolean isVideo(String path) {
        return hasExtension(path, "mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v");
    }

    /**
     * Whether the path names an audio file.
     */
    public static boolean isAudio(String path) {
        return hasExtension(path, "mp3", "m4a", "aac", "wav", "ogg", "amr", "flac");
    }

    /**
     * Whether the path names an image, a gif included.
     */
    public static boolean isImage(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    /**
     * Whether the path names a PDF.
     */
    public static boolean isPdf(String path) {
        return hasExtension(path, "pdf");
    }

    private static String mimeType(String path) {
        return isVideo(path) ? "video/*" : isAudio(path) ? "audio/*" : isImage(path) ? "image/*" : isPdf(path) ? "application/pdf" : "*/*";
    }

    private static Uri contentUri(String path, Activity activity) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
    }

    /**
     * Opens a file inside the app: a video in videoPlayer, an image in imageview, anything else
     * in another app.
     */
    public static void openFile(String path, Activity activity) {
        if (isVideo(path)) {
            activity.startActivity(new Intent(activity, videoPlayer.class).putExtra("vid", path));
        } else if (isImage(path)) {
            activity.startActivity(new Intent(activity, imageview.class).putExtra("src", Uri.fromFile(new File(path)).toString()));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri(path, activity), mimeType(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the file to another app.
     */
    public static void shareFile(String path, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(path, activity));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Sends a text to another app.
     */
    public static void shareText(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Copies the file into the folder under its own name; with move the source is removed
     * afterwards. A file that already stands in the folder is left as it is.
     */
    public static void copyToFolder(File file, File folder, boolean move) throws IOException {
        if (new File(folder, file.getName()).getCanonicalFile().equals(file.getCanonicalFile())) {
            return;
        }
        InputStream in = new FileInputStream(file);
        OutputStream out = new FileOutputStream(new File(folder, file.getName()));
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        if (move && !file.delete()) {
            throw new IOException("cannot remove " + file);
        }
    }

    /**
     * Asks the media scanner to scan the file.
     */
    public static void scanFile(File file, Activity activity) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * The download folder that the settings hold, else foldername under external storage.
     */
    public static String downloadFolder(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_appname), Context.MODE_PRIVATE).getString(context.getString(R.string.pref_dir),
                Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.foldername));
    }

    /**
     * Downloads the URL with DownloadManager into the download folder under the URL's file name,
     * and adds the download's id to MainActivity.downloadid.
     */
    public static void download(String url, Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(activity.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        request.setDestinationUri(Uri.fromFile(new File(downloadFolder(activity), uri.getLastPathSegment())));
        request.setNotificationVisibility(pref.getBoolean(activity.getString(R.string.pref_notificationdownloader), true)
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        MainActivity.downloadid.add(manager.enqueue(request));
    }

    /**
     * Posts a notification that opens the activity.
     */
    public static void showNotification(String title, String text, int icon, Context context, Class<?> activity) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("main", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(1, new NotificationCompat.Builder(context, "main").setSmallIcon(icon).setContentTitle(title)
                .setContentText(text).setContentIntent(open).setAutoCancel(true).build());
    }
}
