/*
 * Decides which app-level permission entries a device needs, and requests runtime Android
 * permissions on behalf of callers. Two static lists of AutoPermission entries, a limited one and
 * an unlimited one, are filled by initAutoPermission. Their source is PermissionInitModel or, when
 * that yields an empty map, the generate methods, which pick entries from ROM, model and API-level
 * checks. The unlimited list is then handed to AutoPermissionHelper and PermissionListActivity,
 * and the state checks turn either list into an id-to-granted map through PermissionHelper.
 * Runtime permission groups live in a static map built at class load, and the request methods pass
 * their strings to RxPermissions and report through RequestCallback, while PermissionActivity does
 * the same from its own window.
 */
package com.quavafen.wallpaper.autopermission.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.activity.PermissionListActivity;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.model.PermissionInitModel;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.device.DeviceUtils;
import com.quavafen.wallpaper.autopermission.utils.device.PhoneModelUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obraren.xmoss.utils.RomUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    /**
     * Callback used only by the PermissionActivity route: set by PermissionActivity.start and read
     * in onRequestPermissionsResult. There is one static slot, so a second start before the first
     * result arrives replaces the earlier callback, and nothing here resets it after use.
     */
    private static RequestCallback mRequestCallback;
    /**
     * Limited entry list. It starts empty and stays empty until initAutoPermission's callback
     * runs, so state checks made before then see no entries. Its contents decide
     * getPermissionState and isAllPermissionAllow.
     */
    private static ArrayList<AutoPermission> mAutoPermissionList = new ArrayList<>();
    /**
     * Unlimited entry list, also empty until initialized. It is the list passed to
     * AutoPermissionHelper and to every startAutoRequestAll method, so those see whatever
     * initAutoPermission last stored.
     */
    private static ArrayList<AutoPermission> mAutoPermissionListNoLimit = new ArrayList<>();
    /**
     * Maps a runtime permission group name to its member permission strings; filled by the static
     * block and read by the group check and request methods.
     */
    private static Map<String, List<String>> permissionGroup = new HashMap<>();
    private static List<String> mAllPermissioins = new ArrayList<>();

    static {
        List<String> storgePermission = new ArrayList<>();
        storgePermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        storgePermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionGroup.put(Manifest.permission_group.STORAGE, storgePermission);

        List<String> phonePermission = new ArrayList<>();
        phonePermission.add(Manifest.permission.READ_CALL_LOG);
        phonePermission.add(Manifest.permission.WRITE_CALL_LOG);
        phonePermission.add(Manifest.permission.READ_PHONE_STATE);
        phonePermission.add(Manifest.permission.CALL_PHONE);
        phonePermission.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        // READ_PHONE_NUMBERS and ANSWER_PHONE_CALLS exist from API 26, so the phone group holds
        // five permissions below that level and seven from it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phonePermission.add(Manifest.permission.READ_PHONE_NUMBERS);
            phonePermission.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        permissionGroup.put(Manifest.permission_group.PHONE, phonePermission);

        List<String> contactPermission = new ArrayList<>();
        contactPermission.add(Manifest.permission.GET_ACCOUNTS);
        contactPermission.add(Manifest.permission.READ_CONTACTS);
        contactPermission.add(Manifest.permission.WRITE_CONTACTS);
        permissionGroup.put(Manifest.permission_group.CONTACTS, contactPermission);
    }

    public static RequestCallback getRequestCallback() {
        return mRequestCallback;
    }

    /**
     * Builds the limited list used when no remote list is available. Entries 1 and 31 are always
     * present; 32, 100, 3 and 2 follow in that order, each only when its need check passes. For
     * example, on API 28 with a ROM that RomUtils reports as none of Oppo, Vivo, MIUI or EMUI,
     * every check fails and the list is just 1 and 31.
     */
    public static ArrayList<AutoPermission> generateAutoPermissions() {
        ArrayList<AutoPermission> list = new ArrayList();
        AutoPermission autoPermission = new AutoPermission(1);
        autoPermission.setTitle("展示来电视频");
        autoPermission.setIcon(R.mipmap.ic_permission_list_float);
        list.add(autoPermission);

        AutoPermission ringPermisson = new AutoPermission(31);
        ringPermisson.setTitle("修改手机来电铃声");
        ringPermisson.setIcon(R.mipmap.ic_permission_list_audio);
        list.add(ringPermisson);

        if (needLockScreenPermission()) {
            AutoPermission showOnLockPermisson = new AutoPermission(32);
            showOnLockPermisson.setTitle("锁屏展示来电秀");
            showOnLockPermisson.setIcon(R.mipmap.ic_lockscreen);
            list.add(showOnLockPermisson);
        }

        if (needBgStartPermission()) {
            AutoPermission bgStartPermisson = new AutoPermission(100);
            bgStartPermisson.setTitle("允许后台弹出界面");
            bgStartPermisson.setIcon(R.mipmap.ic_permission_list_background_jump);
            list.add(bgStartPermisson);
        }

        if (needAutoStartPermission()) {
            AutoPermission autoStartPermisson = new AutoPermission(3);
            autoStartPermisson.setTitle("保持来电秀正常启动");
            autoStartPermisson.setIcon(R.mipmap.ic_permission_list_launch);
            list.add(autoStartPermisson);
        }

        if (needNotificationPermission()) {
            AutoPermission notification = new AutoPermission(2);
            notification.setTitle("读取来电通知");
            notification.setIcon(R.mipmap.ic_permission_list_notification);
            list.add(notification);
        }

        return list;
    }

    /**
     * Same order as generateAutoPermissions, but entry 2 is always added. Entry 3 is dropped only
     * on Oppo when needAutoStartPermission says it is not needed, since the condition reduces to
     * "not Oppo, or needed". On the same ROM and API level as the example above, this list is 1,
     * 31, 3 and 2.
     */
    public static ArrayList<AutoPermission> generateAutoPermissionsNoLimit() {
        ArrayList<AutoPermission> list = new ArrayList();
        AutoPermission autoPermission = new AutoPermission(1);
        autoPermission.setTitle("展示来电视频");
        autoPermission.setIcon(R.mipmap.ic_permission_list_float);
        list.add(autoPermission);

        AutoPermission ringPermisson = new AutoPermission(31);
        ringPermisson.setTitle("修改手机来电铃声");
        ringPermisson.setIcon(R.mipmap.ic_permission_list_audio);
        list.add(ringPermisson);

        if (needLockScreenPermission()) {
            AutoPermission showOnLockPermisson = new AutoPermission(32);
            showOnLockPermisson.setTitle("锁屏展示来电秀");
            showOnLockPermisson.setIcon(R.mipmap.ic_lockscreen);
            list.add(showOnLockPermisson);
        }

        if (needBgStartPermission()) {
            AutoPermission bgStartPermisson = new AutoPermission(100);
            bgStartPermisson.setTitle("允许后台弹出界面");
            bgStartPermisson.setIcon(R.mipmap.ic_permission_list_background_jump);
            list.add(bgStartPermisson);
        }

        if ((RomUtils.isOppo() && needAutoStartPermission()) || !RomUtils.isOppo()) {
            AutoPermission autoStartPermisson = new AutoPermission(3);
            autoStartPermisson.setTitle("保持来电秀正常启动");
            autoStartPermisson.setIcon(R.mipmap.ic_permission_list_launch);
            list.add(autoStartPermisson);
        }

        AutoPermission notification = new AutoPermission(2);
        notification.setTitle("读取来电通知");
        notification.setIcon(R.mipmap.ic_permission_list_notification);
        list.add(notification);

        return list;
    }

    /**
     * Returns the live group map, not a copy, so a caller's changes affect every later group check
     * and request.
     */
    public static Map<String, List<String>> getAllPermissions() {
        return permissionGroup;
    }

    /**
     * Gives a known id the same title and icon the generate methods use. An id outside the six
     * handled cases still yields an entry, carrying only its id with no title or icon set here.
     */
    private static AutoPermission getAutoPermission(int permissionId) {
        AutoPermission ap = new AutoPermission(permissionId);
        switch (permissionId) {
            case 1:
                ap.setTitle("展示来电视频");
                ap.setIcon(R.mipmap.ic_permission_list_float);
                break;
            case 31:
                ap.setTitle("修改手机来电铃声");
                ap.setIcon(R.mipmap.ic_permission_list_audio);
                break;
            case 32:
                ap.setTitle("锁屏展示来电秀");
                ap.setIcon(R.mipmap.ic_lockscreen);
                break;
            case 100:
                ap.setTitle("允许后台弹出界面");
                ap.setIcon(R.mipmap.ic_permission_list_background_jump);
                break;
            case 3:
                ap.setTitle("保持来电秀正常启动");
                ap.setIcon(R.mipmap.ic_permission_list_launch);
                break;
            case 2:
                ap.setTitle("读取来电通知");
                ap.setIcon(R.mipmap.ic_permission_list_notification);
                break;
        }
        return ap;
    }

    public static ArrayList<AutoPermission> getAutoPermissionList() {
        return mAutoPermissionList;
    }

    public static ArrayList<AutoPermission> getAutoPermissionListNoLimit() {
        return mAutoPermissionListNoLimit;
    }

    /**
     * Asks PermissionHelper about each entry of the limited list, with a third argument of 2, and
     * records true only when the answer is 3. Keys are ids, so a repeated id keeps just its last
     * result; an empty list gives an empty map.
     */
    public static Map<Integer, Boolean> getPermissionState(Context context) {
        Map<Integer, Boolean> map = new HashMap<>();
        for (AutoPermission autoPermission : mAutoPermissionList) {
            map.put(autoPermission.getPermissionId(), PermissionHelper.checkPermissionByType(context, autoPermission.getPermissionId(), 2) == 3);
        }
        return map;
    }

    /**
     * Same check as getPermissionState, run over the unlimited list instead.
     */
    public static Map<Integer, Boolean> getPermissionStateNoLimit(Context context) {
        Map<Integer, Boolean> map = new HashMap<>();
        for (AutoPermission autoPermission : mAutoPermissionListNoLimit) {
            map.put(autoPermission.getPermissionId(), PermissionHelper.checkPermissionByType(context, autoPermission.getPermissionId(), 2) == 3);
        }
        return map;
    }

    /**
     * Everything below runs inside the callback passed to PermissionInitModel. The static lists
     * change only when that callback is invoked, not necessarily by the time this method returns.
     */
    public static void initAutoPermission(Context context) {
        PermissionInitModel.getPermissionList(context, optional -> {
            // An absent result is treated like an empty map, so it takes the generated fallback
            // branch.
            Map<String, List<Integer>> m = optional.orElse(new HashMap<>());
            if (!m.isEmpty()) {
                // The existing list objects are cleared and refilled in place here, so references
                // handed out earlier by the getters see the new entries. The fallback branch
                // instead assigns new lists, which leaves earlier references on the old ones.
                mAutoPermissionList.clear();
                mAutoPermissionListNoLimit.clear();
                StringBuilder stringBuilder = new StringBuilder();
                // Ids under "permission" fill the limited list and ids under "allpermission" fill
                // the unlimited one, each in the given order. Titles are collected only for the
                // log line.
                for (Integer permissionId : m.get("permission")) {
                    AutoPermission ap = getAutoPermission(permissionId);
                    stringBuilder.append(ap.getTitle());
                    stringBuilder.append(" ");
                    mAutoPermissionList.add(ap);
                }
                for (Integer permissionId : m.get("allpermission")) {
                    AutoPermission ap = getAutoPermission(permissionId);
                    mAutoPermissionListNoLimit.add(ap);
                }
                Log.e(TAG, "permissions = " + stringBuilder.toString());
            } else {
                mAutoPermissionList = PermissionUtil.generateAutoPermissions();
                mAutoPermissionListNoLimit = PermissionUtil.generateAutoPermissionsNoLimit();
            }
            // Runs after both branches, so the helper always receives the unlimited list as it
            // stands after this update.
            AutoPermissionHelper.getInstance().init(context, mAutoPermissionListNoLimit);
        });
    }

    /**
     * Stops at the first permission not granted; an empty list counts as all granted.
     */
    public static boolean isAllGranted(List<String> paramArrayOfPermission, Context context) {
        for (String permission : paramArrayOfPermission) {
            if (!isGranted(permission, context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every entry of the limited list reports granted, checked with the application
     * context from Utils. With no entries, as before initialization, the result is true.
     */
    public static boolean isAllPermissionAllow() {
        for (Map.Entry<Integer, Boolean> value : getPermissionState(Utils.getApp()).entrySet()) {
            if (!value.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlimited-list counterpart of isAllPermissionAllow, with the same result of true for an
     * empty list.
     */
    public static boolean isAllPermissionAllowNoLimit() {
        for (Map.Entry<Integer, Boolean> value : getPermissionStateNoLimit(Utils.getApp()).entrySet()) {
            if (!value.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 runtime checks do not apply, so this returns true without asking. Otherwise
     * only a result of 0, PERMISSION_GRANTED, counts as granted.
     */
    public static boolean isGranted(String paramString, Context context) {
        PermissionChecker.checkSelfPermission(context, paramString);
        if (Build.VERSION.SDK_INT < 23 || PermissionChecker.checkSelfPermission(context, paramString) == 0) {
            return true;
        }
        return false;
    }

    /**
     * A group name absent from the map, or mapped to an empty list, is reported as granted rather
     * than denied.
     */
    public static boolean isGroupGranted(String group, Context mActivity) {
        List<String> permissionsInGroup = permissionGroup.get(group);
        if (permissionsInGroup == null || permissionsInGroup.isEmpty()) {
            return true;
        }
        return isAllGranted(permissionsInGroup, mActivity);
    }

    /**
     * On Oppo, every model needs it except one exact name, and a null model counts as needing it;
     * EMUI always needs it, and any other ROM never does. The null check comes first because a
     * switch on a null String throws NullPointerException. For example, "OPPO A83t" gives false,
     * while "OPPO A83" gives true because the match is exact.
     */
    public static boolean needAutoStartPermission() {
        if (RomUtils.isOppo()) {
            String model = Build.MODEL;
            if (model == null) {
                return true;
            }
            switch (model) {
                case "OPPO A83t":
                    return false;
                default:
                    return true;
            }
        } else if (RomUtils.isEmui()) {
            return true;
        }
        return false;
    }

    /**
     * MIUI always needs it; Vivo only above API 23, so a Vivo device on API 23 gets false.
     */
    public static boolean needBgStartPermission() {
        if (RomUtils.isMiui()) {
            return true;
        } else if (RomUtils.isVivo()) {
            if (Build.VERSION.SDK_INT > 23) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vivo needs it unless Build.MODEL is one of the listed names, with the same null guard before
     * the switch as needAutoStartPermission. MIUI always needs it; other ROMs never do.
     */
    public static boolean needLockScreenPermission() {
        if (RomUtils.isVivo()) {
            String model = Build.MODEL;
            if (model == null) {
                return true;
            }
            switch (model) {
                case "vivo X6Plus A":
                case "vivo V3Max A":
                case "vivo X6PlusD":
                case "vivo Y31A":
                case "vivo Y35A":
                case "vivo Y51A":
                case "vivo X6A":
                case "vivo X6D":
                case "vivo Y37":
                case "vivo Y51":
                case "vivo X7Plus":
                case "vivo Y51t L":
                case "vivo Xplay6":
                case "vivo V3M A":
                case "vivo X6S A":
                    return false;
                default:
                    return true;
            }
        } else if (RomUtils.isMiui()) {
            return true;
        }
        return false;
    }

    /**
     * Needed on any ROM below API 26 and on EMUI at every level. A non-EMUI device on API 26, for
     * example, gets false.
     */
    public static boolean needNotificationPermission() {
        if (Build.VERSION.SDK_INT < 26 || RomUtils.isEmui()) {
            return true;
        }
        return false;
    }

    /**
     * Every condition must hold: a Vivo ROM, not a Y66 model, API 23 or lower, and an id of 1, 3,
     * 32 or 100. That API range is the opposite of needBgStartPermission's Vivo case, so on Vivo
     * with API 24 or higher this is false for every id.
     */
    public static boolean needShowVivoGuide(int permissionId) {
        if (!RomUtils.isVivo()) {
            return false;
        }
        if (PhoneModelUtils.isVivoY66()) {
            return false;
        }
        if (Build.VERSION.SDK_INT > 23) {
            return false;
        }
        if (permissionId == 3 || permissionId == 32
                || permissionId == 100
                || permissionId == 1) {
            return true;
        }
        return false;
    }

    /**
     * Flattens all groups into one request, in HashMap iteration order, which is not fixed. When
     * nothing is missing, onGranted runs at once before this method returns, and no request is
     * made.
     */
    public static void requestAllPermission(AppCompatActivity mActivity, RequestCallback callback) {
        List<String> permissions = new ArrayList<>();
        for (String group : permissionGroup.keySet()) {
            List<String> permissionsInGroup = permissionGroup.get(group);
            permissions.addAll(permissionsInGroup);
        }
        if (permissions.isEmpty() || isAllGranted(permissions, mActivity)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        String[] permissionsArray = new String[permissions.size()];
        permissions.toArray(permissionsArray);
        // RxPermissions' request emits one Boolean that is true only when every requested
        // permission is granted. An error is passed to the callback as a denial.
        new RxPermissions(mActivity).request(permissionsArray)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (callback != null) {
                            if (granted) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDenied();
                    }
                });
    }

    /**
     * Unlike requestAllPermission, an unknown or empty group returns without invoking the callback
     * at all, and no already-granted check is made before requesting.
     */
    public static void requestGroupPermission(String group, AppCompatActivity mActivity, RequestCallback callback) {
        List<String> permissions = permissionGroup.get(group);
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        String[] permissionsArray = new String[permissions.size()];
        permissions.toArray(permissionsArray);
        new RxPermissions(mActivity).request(permissionsArray)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (callback != null) {
                            if (granted) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        }
                    }
                });
    }

    /**
     * Requests the given array as is, with no pre-check, and maps RxPermissions' single combined
     * result to onGranted or onDenied.
     */
    public static void requestPermission(String[] permission, AppCompatActivity mActivity, RequestCallback callback) {
        new RxPermissions(mActivity).request(permission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (callback != null) {
                            if (granted) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        }
                    }
                });
    }

    /**
     * Considered only once every limited-list entry is granted. Vivo returns true above API 23;
     * otherwise it falls through to false and never reaches the later checks. Two Huawei model
     * names return false, and any other device returns true from API 23. For example, a Vivo
     * device on API 23 gets false, while another ROM on API 23 gets true.
     */
    public static boolean shouldRequestDefaultDialerPermission(){
        if (isAllPermissionAllow()){
            if (RomUtils.isVivo()) {
                if (Build.VERSION.SDK_INT > 23) {
                    return true;
                }
            } else if (TextUtils.equals(DeviceUtils.getSystemModel(), "HUAWEI CAZ-TL20")
                    || TextUtils.equals(DeviceUtils.getSystemModel(), "HUAWEI MT7-TL10")) {
                return false;
            } else if (Build.VERSION.SDK_INT >= 23) {
                return true;
            }
        }
        return false;
    }


    /**
     * Opens the list screen with the unlimited list itself, not a copy, and without a divider.
     * Before initialization that list is empty.
     */
    public static void startAutoRequestAllPermission(Activity activity) {
        PermissionListActivity.startPermissionListActivity(activity, PermissionUtil.mAutoPermissionListNoLimit, false);
    }

    /**
     * Same list as startAutoRequestAllPermission, but sent through the activity's IgnoreLimit
     * entry point with the divider flag passed through.
     */
    public static void startAutoRequestAllPermissionIgnoreLimit(Activity activity, boolean showDivider) {
        PermissionListActivity.startPermissionListActivityIgnoreLimit(activity, PermissionUtil.mAutoPermissionListNoLimit, showDivider);
    }

    /**
     * Wraps one freshly built entry in its own list, so the screen shows only that id whatever the
     * stored lists hold.
     */
    public static void startAutoRequestSinglePermission(int permission, Activity activity) {
        ArrayList<AutoPermission> single = new ArrayList<>();
        single.add(getAutoPermission(permission));
        PermissionListActivity.startPermissionListActivity(activity, single, false);
    }


    /**
     * Overload of the unlimited-list launcher that lets the caller choose the divider flag.
     */
    public static void startAutoRequestAllPermission(Activity activity, boolean showDivider) {
        PermissionListActivity.startPermissionListActivity(activity, PermissionUtil.mAutoPermissionListNoLimit, showDivider);
    }

    /**
     * Requests runtime permissions from a separate activity, for callers that hold only a Context.
     * Its result goes to the static callback set in start.
     */
    public static class PermissionActivity extends AppCompatActivity {

        /**
         * Stores the callback before launching so onRequestPermissionsResult can find it.
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity.
         */
        public static void start(Context context, String[] permissions, RequestCallback callback) {
            mRequestCallback = callback;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("permissions", permissions);
            context.startActivity(intent);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // These flags are added before super.onCreate and make this window ignore touches, so
            // touches pass to whatever lies behind it while the system prompt is shown.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            super.onCreate(savedInstanceState);
            Intent intent = this.getIntent();
            // Without an intent there is nothing to request, and finishing here means the callback
            // is never invoked.
            if (intent == null) {
                finish();
                return;
            }
            String[] permissions = intent.getStringArrayExtra("permissions");
            // Request code 0 is not checked in the result handler, which treats any result as
            // belonging to this request.
            ActivityCompat.requestPermissions(this, permissions, 0);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Granted only if every result is PERMISSION_GRANTED. An empty grantResults array
            // counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The callback is read through the static getter at result time, so it is whichever
            // one start stored most recently.
            if (PermissionUtil.getRequestCallback() != null) {
                if (granted) {
                    PermissionUtil.getRequestCallback().onGranted();
                } else {
                    PermissionUtil.getRequestCallback().onDenied();
                }
            }
            // The activity finishes after every result, whether granted or not.
            finish();
        }

    }

    /**
     * Result listener for both request routes. Which method runs depends only on whether every
     * requested permission ended up granted.
     */
    public interface RequestCallback {

        void onGranted();
        void onDenied();

    }

}
