/*
 * Requests runtime permissions by adding a headless platform Fragment that asks for them and
 * reports one result code to a Consumer. request forwards to request2. If everything is already
 * granted, request2 calls the Consumer at once with 0; otherwise it commits a
 * PermissionRequestFragment. That fragment requests the permissions in onCreate, removes itself
 * when the answer arrives and turns the per-permission results into one granted or denied code.
 */
package com.evrovo.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission 申请类
 */
public class Permissions {
    public static void request(Activity activity, String permission, Consumer<Integer> callback) {
        request2(activity, permission, callback);
    }

    public static void request(Activity activity, String[] permissions, Consumer<Integer> callback) {
        request2(activity, permissions, callback);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void request2(Activity activity, String permission, Consumer<Integer> callback) {
        FragmentManager fm = activity.getFragmentManager();
        if (!has(activity, permission)) {
            // The fragment is added with no tag and no container. Allowing state loss lets this
            // commit go through even after the activity's state was saved.
            fm.beginTransaction().add(new PermissionRequestFragment(new String[]{permission}, callback), null).commitAllowingStateLoss();
        } else {
            // 0 equals PackageManager.PERMISSION_GRANTED, and on this path the callback runs
            // synchronously on the caller's thread.
            callback.accept(0);
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void request2(Activity activity, String[] permissions, Consumer<Integer> callback) {
        FragmentManager fm = activity.getFragmentManager();
        if (!has(activity, permissions)) {
            fm.beginTransaction().add(new PermissionRequestFragment(permissions, callback), null).commitAllowingStateLoss();
        } else {
            callback.accept(0);
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static class PermissionRequestFragment extends Fragment {
        @Nullable
        private final String[] mPermissions;
        @Nullable
        private final Consumer<Integer> mCallback;

        /**
         * Used when the system recreates the fragment: with null fields it requests nothing and
         * reports nothing.
         */
        public PermissionRequestFragment() {
            mPermissions = null;
            mCallback = null;
        }
        @SuppressLint("ValidFragment")
        public PermissionRequestFragment(@NonNull String[] permissions, @NonNull Consumer<Integer> callback) {
            mPermissions = permissions;
            mCallback = callback;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions != null) {
                requestPermissions(mPermissions, 0);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // 请求结束，移除本Fragment
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty results array, as when the request is interrupted, leaves the callback
            // uncalled.
            if (mCallback == null || grantResults.length == 0) {
                return;
            }
            // One denial makes the whole result PERMISSION_DENIED: results {GRANTED, DENIED}
            // report -1, and {GRANTED, GRANTED} report 0.
            boolean granted = true;
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            mCallback.accept(granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        }
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    //判断是否有此权限
    private static boolean has(Context context, String... permissions) {
        // Collects every missing permission and returns true only when none are missing, so an
        // empty array counts as granted.
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                result.add(permission);
        }
        return result.size() == 0;
    }

    /**
     * Java picks this overload for a single String. It asks the context about this process's pid
     * and uid instead of going through ContextCompat.
     */
    private static boolean has(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
