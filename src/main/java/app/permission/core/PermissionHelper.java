package app.permission.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions, remembers the missing ones and asks for them with request code 0.
 */
public class PermissionHelper {

    private final Activity activity;
    private final List<String> missing = new ArrayList<>();

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when one of the permissions is not granted yet; those are remembered for request().
     */
    public boolean needsRequest(String... permissions) {
        // Each call replaces the remembered list, so request() and showDeniedHint() act on the
        // last check only.
        missing.clear();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(permission)) {
                    missing.add(permission);
                }
            }
        }
        return !missing.isEmpty();
    }

    public void request() {
        if (!missing.isEmpty()) {
            // All missing permissions go in one dialog; the result comes back to the Activity with
            // request code 0.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }

    public boolean allGranted(int[] grantResults) {
        // An empty result means the request was cancelled, and that counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Toasts which of the remembered permissions are still refused.
     */
    public void showDeniedHint() {
        // READ and WRITE storage share one name, so it is listed once.
        List<String> names = new ArrayList<>();
        for (String permission : missing) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                String name = nameOf(permission);
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        if (names.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                // Names are joined with the ideographic comma.
                sb.append("、");
            }
            sb.append(name);
        }
        Toast.makeText(activity, "以下权限被拒绝：" + sb + "，请在设置中开启", Toast.LENGTH_LONG).show();
    }

    private static String nameOf(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            default:
                // A permission that isn't listed shows under its raw name.
                return permission;
        }
    }
}
