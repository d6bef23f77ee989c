package com.quavafen.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请页
 * A page without a layout that asks the system for the permissions, reports the outcome through
 * the callback and closes. When any is refused, the tip is shown as a toast.
 */
public class PermissionGuideActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_TIP = "extra_tip";
    private static final String EXTRA_REQUEST_ID = "extra_request_id";
    private static final int REQUEST_CODE = 1;

    /**
     * Callbacks waiting for their page, by request id.
     */
    private static final SparseArray<RequestPermissionCallback> sCallbacks = new SparseArray<>();
    private static int sLastRequestId;

    public interface RequestPermissionCallback {
        void onResult(boolean allGranted, List<String> granted, List<String> denied);
    }

    /**
     * Permissions already granted are answered at once, without opening the page.
     */
    public static void requestPermissionAndToast(FragmentActivity activity, String tip,
                                                 RequestPermissionCallback callback, String... permissions) {
        List<String> denied = new ArrayList<>();
        List<String> granted = split(activity, permissions, denied);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onResult(true, granted, denied);
            }
            return;
        }
        int requestId = ++sLastRequestId;
        sCallbacks.put(requestId, callback);
        activity.startActivity(new Intent(activity, PermissionGuideActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_TIP, tip)
                .putExtra(EXTRA_REQUEST_ID, requestId));
    }

    /**
     * Returns the granted permissions and adds the others to denied.
     */
    private static List<String> split(Context context, String[] permissions, List<String> denied) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        return granted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page recreated while the system dialog is up gets the pending result; it asks no again.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            finish();
            deliverResult();
        }
    }

    /**
     * A page closed without an answer reports the permissions as they stand.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            deliverResult();
        }
    }

    /**
     * Runs the callback once; later calls find it gone.
     */
    private void deliverResult() {
        int requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        RequestPermissionCallback callback = sCallbacks.get(requestId);
        sCallbacks.remove(requestId);
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> granted = split(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), denied);
        String tip = getIntent().getStringExtra(EXTRA_TIP);
        if (!denied.isEmpty() && !TextUtils.isEmpty(tip)) {
            Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        }
        callback.onResult(denied.isEmpty(), granted, denied);
    }
}
