package com.huawei.hms.maps.provider.copyright;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.maps.utils.LogM;

/**
 * A click on the logo shows the copyright dialog; its legal row loads the copyright text for the
 * current theme and shows it, or opens the statement URL in the browser.
 */
public class DefaultCopyrightDelegate extends CopyrightDelegate implements CopyrightRequest.CopyrightCallback {
    private final CopyrightRequest copyrightRequest = new CopyrightRequest();

    public DefaultCopyrightDelegate(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onLayoutCreated() {
        // Set once the layout exists; a click anywhere on it opens the dialog.
        layout.setOnClickListener(v -> show());
    }

    @Override
    public void onLegalClicked() {
        // The answer comes back to this delegate through its onCopyright methods.
        copyrightRequest.loadCopyright(isDark(), this);
    }

    @Override
    public void onCopyrightUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK lets the browser start even when the resolved context is not an
        // Activity.
        resolveContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCopyrightError(String error) {
        LogM.e("DefaultCopyrightDelegate", error);
    }

    @Override
    public void onCopyrightText(String text) {
        // The null listener still lets OK close the dialog.
        new AlertDialog.Builder(resolveContext()).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
