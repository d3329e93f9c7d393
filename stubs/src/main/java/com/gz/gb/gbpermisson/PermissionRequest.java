// Stand-in for the runtime-permission helper (com.gz.gb.gbpermisson.PermissionRequest): asks the system for
// runtime permissions through a headless support fragment of the (FragmentActivity) caller and reports the
// outcome: onGranted with all the permissions when every one is granted, otherwise onDenied with the denied ones.
package com.gz.gb.gbpermisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.gz.gb.gbpermisson.callback.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private static final String FRAGMENT_TAG = "gbpermission_request";
    private static final int REQUEST_CODE = 0x6b;

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private PermissionListener mOnGranted;
    private PermissionListener mOnDenied;

    private PermissionRequest(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest onGranted(PermissionListener listener) {
        mOnGranted = listener;
        return this;
    }

    public PermissionRequest onDenied(PermissionListener listener) {
        mOnDenied = listener;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(mPermissions, missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mRequest = this;
        fragment.mPermissions = missing.toArray(new String[0]);
        FragmentManager fm = mActivity.getSupportFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void deliver(List<String> asked, List<String> denied) {
        if (denied.isEmpty()) {
            if (mOnGranted != null) {
                mOnGranted.onAction(new ArrayList<>(asked));
            }
        } else if (mOnDenied != null) {
            mOnDenied.onAction(denied);
        }
    }

    /** Holds the system request and its result for one PermissionRequest. */
    public static class RequestFragment extends Fragment {
        PermissionRequest mRequest;
        String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mRequest == null) {
                // Re-created by the system without its request: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mRequest == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            PermissionRequest request = mRequest;
            mRequest = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.deliver(request.mPermissions, denied);
        }
    }
}
