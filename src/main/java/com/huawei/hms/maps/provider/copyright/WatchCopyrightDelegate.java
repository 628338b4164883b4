package com.huawei.hms.maps.provider.copyright;

import android.content.Context;
import android.view.Gravity;

/**
 * On a watch the logo sits centred at the bottom of the round screen, and the statement URL is
 * shown as text since there is no browser to open it in.
 */
public class WatchCopyrightDelegate extends DefaultCopyrightDelegate {
    public WatchCopyrightDelegate(Context context, int type) {
        super(context, type);
        // Set after super returns, so it replaces whatever the base constructor chose.
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    public void onCopyrightUrl(String url) {
        // The URL itself becomes the dialog text.
        onCopyrightText(url);
    }
}
