/*
 * Handles runtime permission requests and a settings round-trip for a FragmentActivity or support
 * Fragment. It adds a new PermissionFragment to the host's fragment manager to receive the
 * system's answer. request checks what is already granted and asks only for the rest; the fragment
 * then sorts the results into success, askable denial or never-ask-again denial. toAppDetail opens
 * the app's settings page from the same kind of fragment and rechecks one permission on return.
 * Each fragment handles one answer and removes itself.
 */
package com.nortetro.library.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.nortetro.library.widget.SelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of a FragmentActivity or support Fragment through a headless fragment.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    /**
     * The constructor sets exactly one of activity or fragment; host and attach choose by
     * whichever is non-null.
     */
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Answers success at once when all are granted, otherwise asks the user for the missing ones.
     */
    void request(PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // A Fragment host must be attached here, because host() returns its activity, which is
            // null before attachment.
            if (ContextCompat.checkSelfPermission(host(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onRequestPermissionSuccess();
            return;
        }
        // Example: asking for camera and location with camera already granted shows only location
        // in the system dialog.
        PermissionFragment f = attach();
        f.callBack = callBack;
        f.requested = missing.toArray(new String[0]);
        // Asked through the fragment so the answer arrives in its onRequestPermissionsResult, not
        // the host's.
        f.requestPermissions(f.requested, REQUEST_CODE);
    }

    /**
     * Opens the app's details screen in the system settings; when the user comes back, calls back with
     * whether permission is now granted.
     */
    public void toAppDetail(String permission, SelectedListener<Boolean> listener) {
        PermissionFragment f = attach();
        f.permission = permission;
        f.listener = listener;
        f.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host().getPackageName(), null)), REQUEST_CODE);
    }

    private FragmentActivity host() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private PermissionFragment attach() {
        // A Fragment host uses its child manager, so the helper lives and dies with that fragment.
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        PermissionFragment f = new PermissionFragment();
        // Committed now so the fragment is attached before requestPermissions or
        // startActivityForResult is called on it. State loss is allowed so a commit after
        // onSaveInstanceState does not throw.
        fm.beginTransaction().add(f, null).commitNowAllowingStateLoss();
        return f;
    }

    /**
     * Headless fragment that receives one permission or settings result and then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        PermissionCallBack callBack;
        String[] requested;
        SelectedListener<Boolean> listener;
        String permission;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The removal is scheduled before any callback runs, so it still happens if the
            // callback throws.
            remove();
            if (callBack == null) {
                return;
            }
            // An interrupted request comes back with empty arrays: nothing was granted.
            String[] asked = permissions.length > 0 ? permissions : requested;
            List<String> denied = new ArrayList<>();
            boolean askable = false;
            for (int i = 0; i < asked.length; i++) {
                // A missing grant entry counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    // One denied permission that may still be asked is enough to report ordinary
                    // failure. Example: camera denied with a rationale of true and location denied
                    // with false gives onRequestPermissionFailure with both.
                    askable |= shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                callBack.onRequestPermissionSuccess();
            } else if (askable) {
                callBack.onRequestPermissionFailure(denied);
            } else {
                callBack.onRequestPermissionFailureWithAskNeverAgain(denied);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            remove();
            if (listener != null) {
                // The result code is not checked, because leaving settings with back also lands
                // here; the grant is read again instead.
                listener.select(ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED);
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
