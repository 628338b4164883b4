/*
 * Handles a click on the location permission dialog: it dismisses the dialog first, then starts
 * the fragment's permission launcher asking for fine location.
 */
package app.compass.fragment;

import android.Manifest;
import android.content.DialogInterface;

/**
 * OK on the permission dialog: asks for the fine location permission.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final CompassFragment fragment;

    public PermissionDialogClickListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
