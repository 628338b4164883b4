package fragments;

import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import dialogs.PolicyDialog;

/**
 * Base of the fragments that show the policy dialog.
 */
public class DialogHostFragment extends Fragment {

    /**
     * Hears agree on the policy dialog: the choice is stored, the dialog closed and the fragment
     * built again, which now takes its accepted branch.
     */
    public static final class DialogCallback implements PolicyDialog.PolicyListener {
        public final PolicyDialog dialog;
        public final DialogHostFragment fragment;

        public DialogCallback(PolicyDialog dialog, DialogHostFragment fragment) {
            this.dialog = dialog;
            this.fragment = fragment;
        }

        @Override
        public void onAgree() {
            // Stored first so the rebuilt fragment reads false and skips the dialog.
            PreferenceManager.getDefaultSharedPreferences(fragment.requireActivity()).edit()
                    .putBoolean("show_policy_dialog_for_once", false).apply();
            dialog.dismiss();
            // commitNow detaches and attaches at once, so the view is rebuilt before onAgree
            // returns.
            fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
            fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        }
    }
}
