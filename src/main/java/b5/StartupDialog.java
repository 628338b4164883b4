/*
 * Builds its content in code inside onCreate: a vertical layout with the sensor-missing message
 * above an OK button.
 */
package b5;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangestudio.compass.R;

/**
 * Tells the user that the device lacks a sensor the compass needs; its button runs listener.
 */
public class StartupDialog extends Dialog {
    public View.OnClickListener listener;

    public StartupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView messageView = new TextView(getContext());
        messageView.setText(R.string.sensor_missing);
        final Button okButton = new Button(getContext());
        okButton.setText(R.string.ok);
        // The listener field is read only once, when the dialog is created, so it must be assigned
        // before the dialog is first shown. A later change never reaches the button, and null
        // leaves the button with no action.
        okButton.setOnClickListener(listener);
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messageView);
        layout.addView(okButton);
        setContentView(layout);
    }
}
