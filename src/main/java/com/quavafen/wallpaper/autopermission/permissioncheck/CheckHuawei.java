/*
 * Answers permission checks for one vendor's devices. For most types it first asks that vendor's
 * hold-service binder for the state of one permission bit. Only when that answer is granted does
 * it let CheckBase.checkPermission refine the result. The binder is looked up once in the
 * constructor and kept in mIBinder; if it is absent, transact reports granted and the base checks
 * decide alone. Auto-start, screen-lock display and background-activity states come from stored
 * preference flags instead.
 */
package com.quavafen.wallpaper.autopermission.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;

import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;

import java.lang.reflect.Method;

/**
 * 华为权限检测文件
 */
public class CheckHuawei extends CheckBase {
    /**
     * Set unconditionally, unlike CheckBase's KITKAT-gated context; the preference-backed checks
     * use it.
     */
    private Context mContext;
    /**
     * Binder of the vendor hold service; it stays null below API 19 or when the lookup fails, and
     * transact then reports granted for every bit.
     */
    private IBinder mIBinder;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckHuawei(Context context) {
        super(context);
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // ServiceManager is a hidden platform class, so it is reached by reflection; an
                // exception only leaves mIBinder null.
                Class<?> clazz = Class.forName("android.os.ServiceManager");
                Method method = clazz.getMethod("getService", String.class);
                mIBinder = (IBinder) method.invoke(null, "com.huawei.permissionmanager.service.holdservice");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored 'cm_permission_auto_start' flag (default false) through this class's
     * context; the vendor service is not asked.
     */
    private int isCmPermissionAutoStart() {
        return PreferencesUtils.getInstance(mContext)
                .getBoolean("cm_permission_auto_start", false) ? RESULT_GRANTED : RESULT_DENIED;
    }

    // 通过华为 holdservice 查询某一权限位的状态
    private int transact(int flag) {
        if (mIBinder == null) return RESULT_GRANTED;
        // Both parcels come from the pool and are recycled in finally on every path, including
        // exceptions.
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = RESULT_GRANTED;
        try {
            // The request holds the interface token, this process's uid and pid, the permission
            // bit and a null string, sent with transaction code 7; the service reads fields in
            // this order, so the order cannot change.
            parcel.writeInterfaceToken("com.huawei.permission.IHoldService");
            parcel.writeInt(Process.myUid());
            parcel.writeInt(Process.myPid());
            parcel.writeInt(flag);
            parcel.writeString(null);
            mIBinder.transact(7, parcel, reply, 0);
            // readException rethrows an error reported by the service, and the catch turns it into
            // RESULT_NO_CONTEXT (-2).
            reply.readException();
            int temp = reply.readInt();
            // A reply of 2 gives -1, 3 gives 1, and anything else gives 0. For example, a reply of
            // 5 becomes 0 and lets checkPermission run the base check. A reply of 3 becomes 1,
            // which is neither RESULT_GRANTED nor RESULT_DENIED, so the base check is skipped.
            if (temp == 2) {
                result = RESULT_DENIED;
            } else if (temp == 3) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            result = RESULT_NO_CONTEXT;
            e.printStackTrace();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int checkPermission(int type) {
        // Same pre-4.4 shortcut as the base class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return RESULT_GRANTED;
        }

        // Starts as granted, so unlisted types, and the version-gated cases on releases above 6.0,
        // go straight to the base check.
        int result = RESULT_GRANTED;

        switch (type) {
            case TYPE_PHONE_STATE:
                result = transact(OpFlags.FLAG_OP_PHONE_STATE);
                break;
            case TYPE_AUTO_START:
                result = isCmPermissionAutoStart();
                break;
            // The literal type 7 has no named constant; it queries FLAG_OP_BIT_25.
            case 7:
                result = transact(OpFlags.FLAG_OP_BIT_25);
                break;
            case TYPE_SEND_SMS:
                result = transact(OpFlags.FLAG_OP_SEND_SMS);
                break;
            case TYPE_18:
                // TYPE_18 and TYPE_READ_SMS both query bit 4.
                result = transact(4);
                break;
            case PERMISSION_SCREEN_LOCK_DISPLAY:
                result = isScreenLockDisplayAllowed(mContext) ? RESULT_GRANTED : RESULT_DENIED;
                break;
            case PERMISSION_GET_ACCOUNTS:
                // 直接视为已授权，不再交给父类检查
                return RESULT_GRANTED;
            case PERMISSION_BACKGROUND_ACTIVITY:
                result = isBackgroundActivityAllowed(mContext) ? RESULT_GRANTED : RESULT_DENIED;
                break;
            case PERMISSION_CHANGE_WIFI_STATE:
                // Vendor bits for wifi, bluetooth and fine location are queried only up to 6.0; on
                // later releases result stays granted and the base check decides.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = transact(OpFlags.FLAG_OP_CHANGE_WIFI_STATE);
                }
                break;
            case PERMISSION_BLUETOOTH:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = transact(OpFlags.FLAG_OP_BLUETOOTH);
                }
                break;
            case TYPE_CALL_PHONE:
                result = transact(OpFlags.FLAG_OP_CALL_PHONE);
                break;
            case TYPE_READ_CALL_LOG:
                result = transact(OpFlags.FLAG_OP_READ_CALL_LOG);
                break;
            case TYPE_WRITE_CALL_LOG:
                result = transact(OpFlags.FLAG_OP_WRITE_CALL_LOG);
                break;
            case TYPE_WRITE_CALL_LOG_ALT:
                result = transact(OpFlags.FLAG_OP_WRITE_CALL_LOG_ALT);
                break;
            case TYPE_READ_SMS:
                result = transact(4);
                break;
            case TYPE_20:
                result = transact(OpFlags.FLAG_OP_BIT_13);
                break;
            case TYPE_READ_CONTACTS:
                result = transact(1);
                break;
            case TYPE_WRITE_CONTACTS:
                result = transact(OpFlags.FLAG_OP_WRITE_CONTACTS);
                break;
            case TYPE_WRITE_CONTACTS_ALT:
                result = transact(OpFlags.FLAG_OP_WRITE_CONTACTS_ALT);
                break;
            case TYPE_FINE_LOCATION:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = transact(8);
                }
                break;
            case TYPE_INSTALL_SHORTCUT:
                result = transact(OpFlags.FLAG_OP_INSTALL_SHORTCUT);
                break;
            case PERMISSION_READ_CALENDAR:
            case PERMISSION_WRITE_CALENDAR:
                // Read and write calendar share bit 2048.
                result = transact(2048);
                break;
            case PERMISSION_CAMERA:
                result = transact(1024);
                break;
            case PERMISSION_RECORD_AUDIO:
                result = transact(OpFlags.FLAG_OP_RECORD_AUDIO);
                break;
            default:
                break;
        }

        // Only a granted vendor answer is refined, and the base result replaces it unless the base
        // returns RESULT_NO_CONTEXT. For example, TYPE_CALL_PHONE with a vendor answer of 0 and a
        // denied CALL_PHONE gives -1. TYPE_AUTO_START with the flag set gives 0, because the base
        // default of -2 is ignored.
        if (result == RESULT_GRANTED) {
            int superCheck = super.checkPermission(type);
            if (superCheck != RESULT_NO_CONTEXT) {
                result = superCheck;
            }
        }
        return result;
    }
}
