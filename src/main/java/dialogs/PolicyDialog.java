package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.provider.copyright.CopyrightClickListener;
import com.orangestudio.compass.R;

/**
 * Asks the user to agree to the terms and the privacy policy. The caller fills messageTextView
 * and sets listener, which hears agree; disagree is handled by CopyrightClickListener.
 */
public class PolicyDialog extends Dialog {
    public PolicyListener listener;
    public final TextView messageTextView;

    public PolicyDialog(Context context) {
        super(context);
        setTitle(R.string.policy_title);
        messageTextView = new TextView(context);
        final Button agreeButton = new Button(context);
        agreeButton.setText(R.string.agree);
        // listener is read at click time, so it must be set before agree is tapped.
        agreeButton.setOnClickListener(view -> listener.onAgree());
        final Button disagreeButton = new Button(context);
        disagreeButton.setText(R.string.disagree);
        disagreeButton.setOnClickListener(new CopyrightClickListener(this, 2));
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The order is fixed as message, agree, disagree; code that finds the buttons by child
        // index depends on it.
        layout.addView(messageTextView);
        layout.addView(agreeButton);
        layout.addView(disagreeButton);
        setContentView(layout);
    }

    public interface PolicyListener {
        void onAgree();
    }
}
