/*
 * Stand-in for androidx.appcompat's AppCompatActivity (not served by a registry here): adds
 * nothing to the FragmentActivity stand-in, which hands on to the platform Activity.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
