package com.huawei.hms.maps.provider.copyright;

import android.view.View;

import dialogs.PolicyDialog;

import fragments.DialogHostFragment;

public final class CopyrightClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CopyrightClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CopyrightDelegate.dispatchDismiss((CopyrightDelegate) target, view);
                return;
            case 1:
                CopyrightDelegate.dispatchLegalClick((CopyrightDelegate) target, view);
                return;
            case 4:
                CopyrightDelegate.dispatchCloseClick((CopyrightDelegate) target, view);
                return;
            default:
                // For kinds other than 0, 1 and 4, the target must be a PolicyDialog whose
                // listener is a DialogCallback, or the casts throw ClassCastException.
                DialogHostFragment.DialogCallback callback =
                        (DialogHostFragment.DialogCallback) ((PolicyDialog) target).listener;
                callback.dialog.dismiss();
                callback.fragment.requireActivity().finish();
                return;
        }
    }
}
