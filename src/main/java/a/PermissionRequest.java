package a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runs a task once its permissions are granted, asking for them first when they are not.
 */
public class PermissionRequest {
    private String[] permissions;
    private Runnable task;
    private int requestCode;

    public PermissionRequest(String[] permissions, Runnable task, int requestCode) {
        this.permissions = permissions;
        this.task = task;
        this.requestCode = requestCode;
    }

    /**
     * Runs the task when every permission is granted, else asks for them with the request code.
     */
    public void run(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        task.run();
    }

    /**
     * Tells the user, after a refusal, that the screen needs the permission.
     */
    public void showRefused(Activity activity) {
        Toast.makeText(activity, "This screen needs the storage permission to show its files.", Toast.LENGTH_LONG).show();
    }
}
