package com.quavafen.wallpaper.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telecom.IInCallAdapter;
import com.blankj.utilcode.util.Utils;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.activity.CallEndedActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone under the call-show tests, over Robolectric's telephony, telecom and in-call shadows.
 * A call arrives as the system announces it: the phone-state broadcast and call state when the app
 * is not the default dialer, or a call handed to the app's in-call service when it is. Answering
 * or ending it (through TelecomManager, or the call's own commands) moves it on as the phone
 * would. The contacts are a small contacts provider. Test classes using it name {@link Telecom} in
 * their Config's shadows.
 */
public final class FakePhone {

    /** What the app asked of the phone, in order: "answer", "end", "hold", "unhold", "disconnect", "dtmf 5". */
    public static final List<String> commands = new ArrayList<>();

    private static ServiceController<CallService> sService;
    private static Call sCall;
    private static String sNumber;

    private FakePhone() {
    }

    /**
     * A fresh phone: no call, no contacts, the call permissions granted, and none of the app's
     * call state left from an earlier test in this process.
     */
    public static void reset() {
        commands.clear();
        sService = null;
        sCall = null;
        sNumber = null;
        Contacts.rows.clear();
        Contacts.ringtones.clear();
        ReflectionHelpers.setStaticField(CallReceiver.class, "mTelePhonyManager", null);
        ReflectionHelpers.setStaticField(CallReceiver.class, "mCallFloatWindow", null);
        ReflectionHelpers.setStaticField(CallReceiver.class, "mState", TelephonyManager.CALL_STATE_IDLE);
        ReflectionHelpers.setStaticField(CallReceiver.class, "mHasRing", false);
        ReflectionHelpers.setStaticField(CallReceiver.class, "mHasAccept", false);
        ReflectionHelpers.setStaticField(CallFloatWindow.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CallManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CallEndedActivity.class, "isShow", false);
        // The call screen opens from the app that Utils holds: this test's, not an earlier one.
        Utils.init(AppDriver.app());
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    public static void addContact(String id, String name, String number) {
        Contacts.rows.add(new String[]{id, name, number});
    }

    /** The ringtone the app gave a contact, by contact id. */
    public static String ringtoneOf(String contactId) {
        return Contacts.ringtones.get(contactId);
    }

    // ---- the app as an overlay over the phone's own call screen

    /**
     * A call comes in: the phone-state broadcast, then the ringing state (the phone announces every
     * call so, also the ones it hands the default dialer).
     */
    public static void ringFrom(String number) {
        sNumber = number;
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        AppDriver.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user calls the number from the phone's own dialer: the line goes off the hook, no ringing. */
    public static void dial(String number) {
        sNumber = number;
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppDriver.app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    // ---- the app as the default dialer

    /**
     * The app becomes the default dialer, so the system binds its in-call service.
     */
    public static CallService becomeDefaultDialer() {
        TelecomManager telecom = (TelecomManager) AppDriver.app().getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setDefaultDialerPackage(AppDriver.app().getPackageName());
        sService = Robolectric.buildService(CallService.class).create().bind();
        return sService.get();
    }

    /**
     * Telecom hands the in-call service a new call in the given state (ringing or dialing).
     */
    public static Call addCall(String number, int state) {
        sNumber = number;
        CallService service = sService.get();
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(FakePhone.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    onCommand(method.getName(), args);
                    return null;
                });
        Phone phone = ReflectionHelpers.getField(service, "mPhone");
        sCall = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, phone),
                ClassParameter.from(String.class, "call-" + number),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(String.class, AppDriver.app().getPackageName()),
                ClassParameter.from(int.class, 29));
        setState(state);
        shadowOf(service).addCall(sCall);
        service.onCallAdded(sCall);
        if (state == Call.STATE_RINGING) {
            ringFrom(number);
        }
        return sCall;
    }

    public static Call call() {
        return sCall;
    }

    private static void setState(int state) {
        shadowOf(sCall).setState(state);
        shadowOf(sCall).setDetails(CallDetailsBuilder.newBuilder()
                .setHandle(Uri.parse("tel:" + sNumber)).setState(state).build());
    }

    private static void moveTo(int state) {
        setState(state);
        shadowOf(sCall).triggerStateChanged(state);
        shadowOf(sCall).triggerDetailsChanged(sCall.getDetails());
    }

    /** The other side hangs up, or the phone ends the call. */
    public static void hangUp() {
        if (sCall != null) {
            moveTo(Call.STATE_DISCONNECTED);
            shadowOf(sService.get()).removeCall(sCall);
            sService.get().onCallRemoved(sCall);
            sCall = null;
        }
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_IDLE, sNumber);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer() {
        if (sCall != null) {
            moveTo(Call.STATE_ACTIVE);
        }
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, sNumber);
    }

    /** Telecom carries out the in-call service's commands on the call, as the phone would, a moment later. */
    private static void onCommand(String name, Object[] args) {
        Handler main = new Handler(Looper.getMainLooper());
        switch (name) {
            case "disconnectCall":
                commands.add("disconnect");
                main.post(FakePhone::hangUp);
                break;
            case "holdCall":
                commands.add("hold");
                main.post(() -> moveTo(Call.STATE_HOLDING));
                break;
            case "unholdCall":
                commands.add("unhold");
                main.post(() -> moveTo(Call.STATE_ACTIVE));
                break;
            case "playDtmfTone":
                commands.add("dtmf " + args[1]);
                break;
            default:
                break;
        }
    }

    /**
     * TelecomManager's answer and end, which Robolectric leaves without effect, reach the call.
     */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {

        @Implementation
        @Override
        protected void acceptRingingCall() {
            commands.add("answer");
            answer();
        }

        @Implementation
        @Override
        public boolean endCall() {
            commands.add("end");
            hangUp();
            return true;
        }
    }

    /**
     * The phone's media store, as far as ringtones go: a file's row, found by its path.
     */
    public static class Media extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            for (int i = 0; i < rows.size(); i++) {
                if (selectionArgs == null || selectionArgs[0].equals(rows.get(i).getAsString(MediaStore.MediaColumns.DATA))) {
                    cursor.addRow(new Object[]{i + 1, rows.get(i).getAsString(MediaStore.MediaColumns.DATA)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            int row = (int) ContentUris.parseId(uri) - 1;
            return row >= 0 && row < rows.size() ? rows.get(row).getAsString(MediaStore.MediaColumns.MIME_TYPE) : null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        /** The file a media row holds. */
        public static String fileOf(Uri uri) {
            Cursor cursor = AppDriver.app().getContentResolver().query(uri, null, null, null, null);
            int row = (int) ContentUris.parseId(uri);
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) == row) {
                    return cursor.getString(1);
                }
            }
            return null;
        }
    }

    /**
     * The phone's contacts: one row per number, and the ringtone set on a contact.
     */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();
        static final Map<String, String> ringtones = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case ContactsContract.CommonDataKinds.Phone.CONTACT_ID:
                            values[i] = row[0];
                            break;
                        case ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME:
                            values[i] = row[1];
                            break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER:
                            values[i] = row[2];
                            break;
                        default:
                            break;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            ringtones.put(selectionArgs[0], values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
