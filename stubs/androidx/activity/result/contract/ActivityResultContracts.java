/*
 * Stand-in for androidx.activity's ActivityResultContracts (not served by a registry here): only
 * the permission contract, whose request the Fragment stand-in hands to the platform.
 */
package androidx.activity.result.contract;

public final class ActivityResultContracts {

    private ActivityResultContracts() {
    }

    public static final class RequestPermission {
    }
}
