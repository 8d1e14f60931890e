package com.nortetro.library.permission;

import java.util.List;

/**
 * The outcome of a runtime permission request.
 */
public interface PermissionCallBack {
    void onRequestPermissionSuccess();

    /**
     * Some permissions were denied but may be asked for again.
     */
    default void onRequestPermissionFailure(List<String> permissions) {
    }

    /**
     * Some permissions were denied with "don't ask again": only the settings screen can grant them.
     */
    void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
}
