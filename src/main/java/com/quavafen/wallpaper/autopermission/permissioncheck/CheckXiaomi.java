/*
 * Answers permission questions by reading app-op modes through reflection on AppOpsManager, then
 * deferring to CheckBase. The constructor resolves checkOp(int, int, String) and the MODE_ALLOWED
 * and MODE_ASK values once. checkPermission maps a numeric type to an OP_ field name, and checkOp
 * resolves that field and invokes the cached method for this app's uid and package. Modes become 0
 * allowed, 1 ask, -1 denied or error, or -2 not checkable, and only a 0 is passed on to
 * CheckBase.checkPermission.
 */
package com.quavafen.wallpaper.autopermission.permissioncheck;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CheckXiaomi extends CheckBase {
    private Context mContext;
    private AppOpsManager mAppOpsManager;
    /**
     * Stays null when the API level is below 19 or the lookup throws, which makes every checkOp
     * call return -2.
     */
    private Method mCheckOpMethod;
    private int MODE_ASK;
    private int MODE_ALLOWED;

    @TargetApi(19)
    public CheckXiaomi(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        try {
            mContext = context;

            mAppOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);

            Class clazz = AppOpsManager.class;
            mCheckOpMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});

            Field fieldMODE_ALLOWED = AppOpsManager.class.getField("MODE_ALLOWED");
            Field fieldMODE_ASK = AppOpsManager.class.getField("MODE_ASK");

            fieldMODE_ALLOWED.setAccessible(true);
            fieldMODE_ASK.setAccessible(true);
            // The fields are static, so the object passed to getInt is ignored. A failure anywhere
            // in this block is printed and swallowed, leaving the fields not yet assigned at null
            // or 0.
            this.MODE_ALLOWED = fieldMODE_ALLOWED.getInt(AppOpsManager.class);
            this.MODE_ASK = fieldMODE_ASK.getInt(AppOpsManager.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回值: 0 允许(或该op不存在), 1 询问, -1 拒绝或异常, -2 无法检查
     */
    @TargetApi(19)
    private int checkOp(String op) {
        if (Build.VERSION.SDK_INT < 19 || mContext == null || mAppOpsManager == null || mCheckOpMethod == null) {
            return -2;
        }

        try {
            // An op missing from this platform build throws NoSuchFieldException, which is caught
            // below and reported as 0.
            Field fieldOP = AppOpsManager.class.getField(op);

            if (fieldOP == null) {
                return 0;
            }

            fieldOP.setAccessible(true);

            // Asks about this process's uid and package. A mode equal to MODE_ASK gives 1,
            // MODE_ALLOWED gives 0, and any other mode gives -1.
            int mode = (Integer)mCheckOpMethod.invoke(mAppOpsManager,
                    fieldOP.getInt(AppOpsManager.class),
                    android.os.Process.myUid(), mContext.getPackageName());

            if (mode == MODE_ASK) {
                return 1;
            }
            if (mode == MODE_ALLOWED) {
                return 0;
            }

            return -1;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    @TargetApi(19)
    public int checkPermission(int type) {
        // Below API 19 every type is reported as 0 without consulting CheckBase.
        if (Build.VERSION.SDK_INT < 19) {
            return 0;
        }

        // Types with no case keep 0 and are decided by CheckBase alone.
        int res = 0;

        switch (type) {
            case 1:
                res = checkOp("OP_READ_PHONE_STATE");
                break;
            case 2:
                res = checkOp("OP_WRITE_EXTERNAL_STORAGE");
                break;
            // Returning here skips the merge below, so whatever checkOp gives, including -2 or 0,
            // is final for this type.
            case 4:
                // 自启动的结果直接返回，不再交给父类检查
                return checkOp("OP_AUTO_START");
            case 9:
                res = checkOp("OP_PROCESS_OUTGOING_CALLS");
                break;
            case 10:
                res = checkOp("OP_CALL_PHONE");
                break;
            // The write op is checked only when the read op reports allowed.
            case 11:
                res = checkOp("OP_READ_CALL_LOG");
                if (res == 0) res = checkOp("OP_WRITE_CALL_LOG");
                break;
            // Types 12 and 13 share one op, as do 15 and 16.
            case 12:
            case 13:
                res = checkOp("OP_WRITE_CALL_LOG");
                break;
            case 14:
                res = checkOp("OP_READ_SMS");
                break;
            case 15:
            case 16:
                res = checkOp("OP_WRITE_SMS");
                break;
            case 17:
                res = checkOp("OP_READ_NOTIFICATION_SMS");
                break;
            case 18:
                res = checkOp("OP_READ_MMS");
                break;
            case 19:
                res = checkOp("OP_WRITE_MMS");
                break;
            case 20:
                res = checkOp("OP_SEND_MMS");
                break;
            case 21:
                res = checkOp("OP_READ_CONTACTS");
                break;
            case 22:
                res = checkOp("OP_WRITE_CONTACTS");
                break;
            case 23:
                res = checkOp("OP_DELETE_CONTACTS");
                break;
            case 24:
                res = checkOp("OP_FINE_LOCATION");
                break;
            case 26:
                res = checkOp("OP_INSTALL_SHORTCUT");
                break;
            case 27:
                res = checkOp("OP_READ_CALENDAR");
                break;
            case 28:
                res = checkOp("OP_WRITE_CALENDAR");
                break;
            case 29:
                res = checkOp("OP_CAMERA");
                break;
            case 30:
                res = checkOp("OP_RECORD_AUDIO");
                break;
            case 31:
                res = checkOp("OP_WRITE_SETTINGS");
                break;
            case 32:
                res = checkOp("OP_SHOW_WHEN_LOCKED");
                break;
            case 35:
                res = checkOp("OP_BLUETOOTH_CHANGE");
                break;
            case 44:
                res = checkOp("OP_GET_ACCOUNTS");
                break;
            case 100:
                res = checkOp("OP_BACKGROUND_START_ACTIVITY");
                break;
        }

        // Only a 0 is re-checked. For example, type 21 with OP_READ_CONTACTS allowed gives 0, and
        // a CheckBase result of -1 turns it into -1, while -2 from CheckBase keeps 0. A 1, -1 or
        // -2 from checkOp is returned unchanged.
        if (res == 0) {
            int superRes = super.checkPermission(type);
            if (superRes != -2) {
                res = superRes;
            }
        }

        return res;
    }
}
