/*
 * Controls link loading in the terms web view in the same way as the privacy-policy client. Every
 * js-scheme URL is consumed. Only the webview authority launches a feedback e-mail draft, with its
 * subject and text taken from string resources. Other schemes load normally.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orangestudio.compass.R;
import com.orangestudio.compass.activity.TermsActivity;

public final class TermsWebViewClient
        extends WebViewClient {

    public final TermsActivity activity;

    public TermsWebViewClient(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        if ("js".equals(uri.getScheme())) {
            // js://webview links open a feedback e-mail draft
            if ("webview".equals(uri.getAuthority())) {
                // A throw from startActivity, such as no mail app being present, is only printed.
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:feedback@mail.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            "\u3010" + activity.getString(R.string.app_name) + "\u3011"
                            + activity.getString(R.string.feedback_title));
                    intent.putExtra(Intent.EXTRA_TEXT,
                            activity.getString(R.string.feedback_title) + ":");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // True stops the WebView from navigating, whether or not the authority matched.
            return true;
        }
        return false;
    }
}
