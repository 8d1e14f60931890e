/*
 * Checks that PermissionHelper.launchCamera reports each way a camera permission request can end,
 * under Robolectric. Each test builds a fresh activity and starts the request. It then either
 * answers the recorded system request with a chosen result and rationale flag, or grants the
 * permission first so that no request is made. The callback appends one string per outcome to a
 * shared list. Each assertion compares the whole list, so a missing or second callback also fails.
 */
package com.nortetro.library.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.nortetro.library.base.BApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BApplication.class)
public class PermissionHelperTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    private FragmentActivity activity;
    /**
     * Filled by the callback in the order calls arrive. JUnit creates a new test-class instance
     * for each test method, so every test starts with an empty list.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final PermissionCallBack callBack = new PermissionCallBack() {
        @Override
        public void onRequestPermissionSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onRequestPermissionFailure(List<String> permissions) {
            outcomes.add("failure " + permissions);
        }

        @Override
        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
            outcomes.add("never again " + permissions);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /** Asks for the camera and lets the user answer the system dialog. */
    private void askAndAnswer(int result, boolean askableAgain) {
        PermissionHelper.launchCamera(new RxPermissions(activity), callBack);
        // After a denial, true here leads to onRequestPermissionFailure and false leads to
        // onRequestPermissionFailureWithAskNeverAgain, as the two denial tests below show. When
        // the permission is granted, the flag has no effect on the outcome.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, askableAgain);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Guards the precondition that launchCamera asked for the camera permission first, so the
        // single-element result array below lines up with it.
        assertEquals(CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        // Runs the queued main-thread work so the answer reaches the callback before the caller
        // asserts on the outcome list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionAnswersSuccess() {
        askAndAnswer(PackageManager.PERMISSION_GRANTED, false);
        assertEquals("[success]", outcomes.toString());
    }

    @Test
    public void deniedPermissionThatCanBeAskedAgainAnswersFailure() {
        askAndAnswer(PackageManager.PERMISSION_DENIED, true);
        assertEquals("[failure [" + CAMERA + "]]", outcomes.toString());
    }

    @Test
    public void permanentlyDeniedPermissionAnswersAskNeverAgain() {
        askAndAnswer(PackageManager.PERMISSION_DENIED, false);
        assertEquals("[never again [" + CAMERA + "]]", outcomes.toString());
    }

    @Test
    public void alreadyGrantedPermissionAnswersWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionHelper.launchCamera(new RxPermissions(activity), callBack);
        assertEquals("[success]", outcomes.toString());
        // Null shows that no system request was made at all when the permission was already held.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
