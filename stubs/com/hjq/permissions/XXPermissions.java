// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves:
// asks the system for the runtime permissions that are missing, through a fragment without a
// view that receives the answer, and reports it to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Treats every permission as a runtime one checked with checkSelfPermission, whereas the
     * library also handles special permissions such as MANAGE_EXTERNAL_STORAGE through their own
     * settings pages.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(mPermissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = mPermissions;
        fragment.mMissing = missing;
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
    }

    /**
     * Opens this app's details page in the system settings, where its permissions are switched.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // Ignores the permissions argument and always opens the app details page, whereas the
        // library chooses the settings page from the permissions given.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 1025;
        List<String> mPermissions;
        List<String> mMissing;
        OnPermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mMissing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>(mPermissions);
            granted.removeAll(mMissing);
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                mCallback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                mCallback.onDenied(denied, never);
            }
        }
    }
}
