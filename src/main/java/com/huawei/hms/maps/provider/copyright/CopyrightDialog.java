package com.huawei.hms.maps.provider.copyright;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Title-less dialog showing the inflated copyright layout, closed by a touch outside.
 */
public class CopyrightDialog extends Dialog {
    private final ViewGroup layout;

    public CopyrightDialog(Context context, ViewGroup layout) {
        super(context);
        this.layout = layout;
        // This must come before setContentView, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    public ViewGroup getLayout() {
        return layout;
    }
}
