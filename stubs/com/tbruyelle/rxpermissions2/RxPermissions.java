/**
 * Stand-in for RxPermissions (not served): asks the system for runtime permissions through the
 * activity's result registry and emits whether all of them were granted.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once, true when every permission is granted, then completes. Already granted permissions
     * are answered at once without asking the user.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            String key = "rxpermissions#" + NEXT_KEY.incrementAndGet();
            ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> results) -> {
                        // An interrupted request gives no results, which counts as denied.
                        boolean all = true;
                        for (String permission : permissions) {
                            all &= Boolean.TRUE.equals(results.get(permission));
                        }
                        emitter.onNext(all);
                        emitter.onComplete();
                    });
            emitter.setCancellable(launcher::unregister);
            launcher.launch(permissions);
        });
    }
}
