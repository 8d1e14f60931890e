/*
 * Gives activities and fragments a one-line way to run update checks through a single
 * VersionUpdateFragment. The fragment is located by tag in the given FragmentManager, or added
 * there if absent, and only on the first call to showVersionUpdateTips. Because the lookup is by
 * tag, creating a new helper for each check, as the settings screen does, reuses the same retained
 * fragment.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.nortetro.ota.api.bean.VersionBean;

public class VersionUpdateHelper {

    /**
     * Used as the fragment tag, so every helper shares one fragment per FragmentManager.
     */
    private String TAG = VersionUpdateHelper.class.getSimpleName();

    /**
     * Lazily init. instance of {@link VersionUpdateFragment}.
     */
    @VisibleForTesting
    private Lazy<VersionUpdateFragment> mVersionUpdateFragment;

    /**
     * Constructor.
     *
     * @param activity The activity which need {@link VersionUpdateFragment}.
     */
    public VersionUpdateHelper(@NonNull FragmentActivity activity) {
        // Attaches to the activity's support fragment manager; the fragment itself is not created
        // until it is first needed.
        mVersionUpdateFragment = getLazySingleton(activity.getSupportFragmentManager());
    }

    /**
     * Constructor.
     *
     * @param fragment The fragment which need {@link VersionUpdateFragment}.
     */
    public VersionUpdateHelper(@NonNull Fragment fragment) {
        // Uses the child fragment manager, so the update fragment is scoped to this fragment
        // rather than the whole activity.
        mVersionUpdateFragment = getLazySingleton(fragment.getChildFragmentManager());
    }


    @NonNull
    private Lazy<VersionUpdateFragment> getLazySingleton(@NonNull final FragmentManager fragmentManager) {
        return new Lazy<VersionUpdateFragment>() {
            private VersionUpdateFragment versionUpdateFragment;

            @Override
            public synchronized VersionUpdateFragment get() {
                if (versionUpdateFragment == null) {
                    versionUpdateFragment = getVersionUpdateFragment(fragmentManager);
                }

                return versionUpdateFragment;
            }
        };
    }

    private VersionUpdateFragment getVersionUpdateFragment(@NonNull FragmentManager fragmentManager) {
        VersionUpdateFragment fragment = findVersionUpdateFragment(fragmentManager);
        if (fragment == null) {
            fragment = new VersionUpdateFragment();
            // commitNow adds the fragment synchronously, so it is attached and has a context
            // before showVersionUpdateTips calls getContext(). Like any commit, it throws if the
            // host has already saved its state.
            fragmentManager
                    .beginTransaction()
                    .add(fragment, TAG)
                    .commitNow();
        }

        return fragment;
    }

    private VersionUpdateFragment findVersionUpdateFragment(@NonNull FragmentManager fragmentManager) {
        return (VersionUpdateFragment) fragmentManager.findFragmentByTag(TAG);
    }

    public boolean showVersionUpdateTips(VersionBean versionInfoBean, boolean alwaysShow) {
        // Forwards the fragment's answer; true means a dialog was shown.
        return this.mVersionUpdateFragment.get().showVersionUpdateTips(versionInfoBean, alwaysShow);
    }

    @FunctionalInterface
    interface Lazy<V> {

        V get();
    }
}
