package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import util.FragmentUtils;

public class MainActivity
        extends AppCompatActivity {

    /**
     * Lets fragments consume back first; the activity only pops or finishes when none did.
     */
    @Override
    public final void onBackPressed() {
        if (FragmentUtils.handleBackPressed(getSupportFragmentManager())) {
            return;
        }
        super.onBackPressed();
    }
}
