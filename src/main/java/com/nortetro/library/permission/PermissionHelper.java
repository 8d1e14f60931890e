/*
 * Shortcuts that ask, through RxPermissions, for fixed groups of Android runtime permissions and
 * report the outcome to a PermissionCallBack.
 */
package com.nortetro.library.permission;

import android.Manifest;

/**
 * Requests the permission groups the app needs.
 */
public class PermissionHelper {

    /**
     * All permissions in one call share one callback, answered once for the group.
     */
    public static void requestPermission(PermissionCallBack callBack, RxPermissions rxPermissions, String... permissions) {
        rxPermissions.request(callBack, permissions);
    }

    public static void externalStorage(RxPermissions rxPermissions, PermissionCallBack callBack) {
        // Write and read are asked together, and success comes only when both are granted.
        requestPermission(callBack, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void launchCamera(RxPermissions rxPermissions, PermissionCallBack callBack) {
        requestPermission(callBack, rxPermissions, Manifest.permission.CAMERA);
    }

    public static void location(RxPermissions rxPermissions, PermissionCallBack callBack) {
        // Fine and coarse location together; denying either one counts as a failure.
        requestPermission(callBack, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void callPhone(RxPermissions rxPermissions, PermissionCallBack callBack) {
        requestPermission(callBack, rxPermissions, Manifest.permission.CALL_PHONE);
    }
}
