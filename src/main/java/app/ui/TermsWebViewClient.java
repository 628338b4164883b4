package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orangestudio.compass.activity.TermsActivity;
import com.qq.e.R;

public final class TermsWebViewClient
        extends WebViewClient {

    public final TermsActivity activity;

    public TermsWebViewClient(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Context context = activity;
        Uri uri = Uri.parse(url);
        // Every js scheme URL is swallowed, even with another authority, so the WebView never
        // tries to load it.
        if ("js".equals(uri.getScheme())) {
            // js://webview links open a feedback e-mail draft
            if ("webview".equals(uri.getAuthority())) {
                // Failures, such as no installed app handling SENDTO, are only logged so the page
                // keeps working.
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:feedback@mail.example"));
                    // Subject is the app name in corner brackets followed by the feedback title.
                    intent.putExtra("android.intent.extra.SUBJECT",
                            "\u3010" + context.getString(R.string.app_name) + "\u3011"
                            + context.getString(com.orangestudio.compass.R.string.feedback_title));
                    intent.putExtra("android.intent.extra.TEXT",
                            context.getString(com.orangestudio.compass.R.string.feedback_title) + ":");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        // Any other scheme is left to the WebView to load normally.
        return false;
    }
}
