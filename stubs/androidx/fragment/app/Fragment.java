/*
 * Stand-in for androidx.fragment's Fragment (not served by a registry here): hands on to the
 * platform's android.app.Fragment; registerForActivityResult serves the permission contract.
 */
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class Fragment extends android.app.Fragment {

    public final FragmentActivity requireActivity() {
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (FragmentActivity) getActivity();
    }

    /**
     * No check, unlike androidx, that this precedes the fragment's creation.
     */
    public final ActivityResultLauncher<String> registerForActivityResult(
            ActivityResultContracts.RequestPermission contract, ActivityResultCallback<Boolean> callback) {
        return permission -> requireActivity().requestPermission(permission, callback);
    }
}
