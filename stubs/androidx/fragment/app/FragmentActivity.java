/*
 * Stand-in for androidx.fragment's FragmentActivity (not served by a registry here): hands on to
 * the platform Activity, its FragmentManager and its permission request, whose result goes to the
 * callback of the launcher that asked.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;

public class FragmentActivity extends Activity {
    private ActivityResultCallback<Boolean> permissionCallback;

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public void requestPermission(String permission, ActivityResultCallback<Boolean> callback) {
        // One callback at a time, unlike androidx's one per launcher.
        permissionCallback = callback;
        requestPermissions(new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityResultCallback<Boolean> callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            callback.onActivityResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
