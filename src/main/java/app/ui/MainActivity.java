/*
 * Shows the compass screen by adding its fragment into the window's content view. The back key
 * goes to fragment handling first and reaches the default activity behaviour only if no fragment
 * consumes it.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.compass.fragment.CompassFragment;

import util.FragmentUtils;

public class MainActivity
        extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding here again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CompassFragment()).commit();
        }
    }

    @Override
    public final void onBackPressed() {
        if (FragmentUtils.handleBackPressed(getSupportFragmentManager())) {
            return;
        }
        super.onBackPressed();
    }
}
