package androidx.activity.result;

import android.view.View;

import b5.StartupDialog;

/**
 * The StartupDialog button's listener: it closes the dialog.
 */
public final class a_2 implements View.OnClickListener {
    private final StartupDialog dialog;

    public a_2(StartupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
