package util;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment helpers.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Lets the added fragments take a back press first: the first one, searched depth first,
     * whose own child back stack has an entry pops it. Returns whether one did.
     */
    public static boolean handleBackPressed(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            FragmentManager childManager = fragment.getChildFragmentManager();
            // Children are asked first, so the deepest back stack pops before its parent's.
            if (handleBackPressed(childManager)) {
                return true;
            }
            if (childManager.getBackStackEntryCount() > 0) {
                childManager.popBackStack();
                return true;
            }
        }
        // False means no stack had an entry to pop.
        return false;
    }
}
