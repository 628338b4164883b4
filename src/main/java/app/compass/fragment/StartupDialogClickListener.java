/*
 * Dismisses the StartupDialog it was built with on every click; the clicked view itself is
 * ignored.
 */
package app.compass.fragment;

import android.view.View;

import b5.StartupDialog;

/**
 * The StartupDialog button's listener: it closes the dialog.
 */
public final class StartupDialogClickListener implements View.OnClickListener {
    private final StartupDialog dialog;

    public StartupDialogClickListener(StartupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
