package com.quavafen.colorfulcamera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.colorfulcamera.launch.CameraParams;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.Set;

import stubserver.BackendServer;

/**
 * Runs the app as Android would under Robolectric, for the start command and the tests: the
 * backend stand-in on loopback, the Application from the manifest, the launcher activity, then
 * every activity the app starts, with the main looper and the clock driven forward. A system
 * screen the app opens (such as the live wallpaper chooser) is answered as if the user came back
 * from it.
 */
public class AppDriver {

    private static BackendServer sServer;

    private static Application sProvidersStarted;

    private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();

    /** For each activity the app started: the activity that started it and the intent it used. */
    private final java.util.Map<Activity, Object[]> mCallers = new java.util.HashMap<>();
    /**
     * Activities covered by an opaque one, which Android stops until they are on top again.
     */
    private final Set<Activity> mStopped = Collections.newSetFromMap(new IdentityHashMap<>());

    private Activity mResumed;

    private ShadowActivity.PermissionsRequest mAnswered;

    private final List<Intent> mSystemScreens = new ArrayList<>();

    private Consumer<Intent> mInSystemScreen = intent -> { };

    private boolean mPermissionPromptsWait;

    /**
     * How long every video plays: Robolectric's media player decodes nothing.
     */
    private static final int VIDEO_MILLIS = 5000;

    private final Set<SurfaceHolder.Callback> mCreatedSurfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * A phone's shared storage is mounted: Robolectric's lies under the run's own folders.
     */
    public AppDriver() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Starts the backend stand-in and points the app's params at it. Call before the Application
     * is created (in a @BeforeClass method).
     */
    public static BackendServer startServer() throws IOException {
        if (sServer == null) {
            sServer = BackendServer.start(BackendServer.DEFAULT_DATA_FILE);
            System.setProperty(CameraParams.SERVER_ADDRESS_PROPERTY, sServer.getAddress());
        }
        return sServer;
    }

    public static BackendServer server() {
        return sServer;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Every activity of the type that is created from now on, in the order they start. */
    public static <T extends Activity> List<T> recordCreated(Class<T> type) {
        List<T> created = new ArrayList<>();
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                if (type.isInstance(activity)) {
                    created.add(type.cast(activity));
                }
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        return created;
    }

    /**
     * A first start up to the privacy agreement, agreed as the user does.
     */
    public static AppDriver launchAndAgree() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil(() -> dialog() instanceof ProtocolDialog, Duration.ofSeconds(10));
        driver.tap("同意");
        return driver;
    }

    /**
     * Starts the activity the manifest names as the launcher.
     */
    public Activity launch() {
        startProviders();
        answerMedia();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * Creates the content providers the manifest declares, as Android does when the process starts
     * (Robolectric makes one only when it is first asked for); androidx.startup's starts WorkManager.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void startProviders() {
        if (sProvidersStarted == app()) {
            return;
        }
        sProvidersStarted = app();
        try {
            ProviderInfo[] providers = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity start(Intent intent) {
        return start(intent, null, null);
    }

    private Activity start(Intent intent, Activity caller, Intent request) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mControllers.add(controller);
            if (caller != null) {
                mCallers.put(controller.get(), new Object[]{caller, request});
            }
            mResumed = controller.get();
            setSeen(controller.get(), true);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for about the given time of its clock: idles the main looper, waits a
     * little for network replies, opens the activities it started, closes the finished ones.
     */
    public void run(Duration duration) {
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        do {
            step();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        } while (SystemClock.uptimeMillis() < end);
        step();
    }

    /**
     * Runs the app, as run does, until done answers true or the given time of its clock has
     * passed; returns done's last answer.
     */
    public boolean runUntil(java.util.function.BooleanSupplier done, Duration max) {
        long end = SystemClock.uptimeMillis() + max.toMillis();
        step();
        boolean answer;
        while (!(answer = done.getAsBoolean()) && SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            step();
        }
        return answer;
    }

    private void step() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        if (top() != null) {
            createSurfaces(top().getWindow().getDecorView());
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            openStarted(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(mControllers)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                // As a device does: the closing activity pauses, the one below comes back, then the
                // closing one stops.
                if (activity == mResumed) {
                    controller.pause();
                }
                Activity top = top();
                if (top != null && top != mResumed && mStopped.remove(top)) {
                    controllerOf(top).restart();
                    setSeen(top, true);
                }
                deliverResult(activity);
                if (top != null && top != mResumed) {
                    controllerOf(top).resume();
                    mResumed = top;
                }
                if (!mStopped.remove(activity)) {
                    controller.stop();
                }
                controller.destroy();
                mControllers.remove(controller);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The media the app plays, as a device would have it: every source (a URL or a cached file) is
     * a video of VIDEO_MILLIS that prepares at once and is fully buffered when playback starts.
     */
    private static void answerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 0);
            info.scheduleEventAtOffset(1, (player, shadow) -> {
                MediaPlayer.OnBufferingUpdateListener listener =
                        ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
                if (listener != null) {
                    listener.onBufferingUpdate(player, 100);
                }
            });
            return info;
        });
    }

    /**
     * A surface view on the seen (top) activity gets its surface, as the window system gives it:
     * each callback hears surfaceCreated once, then surfaceChanged with the surface's format and
     * size.
     */
    private void createSurfaces(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                if (mCreatedSurfaces.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void openStarted(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app().getPackageManager());
        }
        if (component != null && app().getPackageName().equals(component.getPackageName()) && isDeclared(component)) {
            Activity running = runningSingleTask(component);
            if (running != null) {
                controllerOf(running).newIntent(new Intent(intent).setComponent(component));
                return;
            }
            Activity caller = top();
            if (caller != null) {
                controllerOf(caller).pause();
            }
            start(new Intent(intent).setComponent(component), caller, intent);
            if (caller != null && !isTranslucent(component)) {
                controllerOf(caller).stop();
                setSeen(caller, false);
                mStopped.add(caller);
            }
            return;
        }
        mSystemScreens.add(intent);
        if (mPermissionPromptsWait && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The prompt stays until answerPermissions.
            return;
        }
        // A system screen: the user comes straight back from it, after doing what the test says.
        mInSystemScreen.accept(intent);
        Activity caller = top();
        if (caller != null) {
            shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * The screens of other apps and of the system that the app opened, in order.
     */
    public List<Intent> systemScreens() {
        return mSystemScreens;
    }

    /**
     * What the user does in each system screen the app opens before coming back (nothing, unless
     * given here).
     */
    public void inSystemScreens(Consumer<Intent> user) {
        mInSystemScreen = user;
    }

    /**
     * From now on a runtime permission prompt waits for answerPermissions instead of coming back
     * at once with what is granted.
     */
    public void letPermissionPromptsWait() {
        mPermissionPromptsWait = true;
    }

    /**
     * Hands a finished activity's result to the activity that started it for one.
     */
    private void deliverResult(Activity finished) {
        Object[] caller = mCallers.remove(finished);
        if (caller == null || ((Activity) caller[0]).isFinishing()) {
            return;
        }
        try {
            shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException e) {
            // Started with startActivity: no result goes back.
            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) {
                throw e;
            }
        }
    }

    /**
     * The window manager tells an activity's views whether the user can see its window
     * (onWindowVisibilityChanged); Robolectric tells them it is gone. Only the views are told, so
     * Robolectric does not start drawing every frame.
     */
    private static void setSeen(Activity activity, boolean seen) {
        View decor = activity.getWindow().peekDecorView();
        if (decor != null && decor.isAttachedToWindow()) {
            decor.dispatchWindowVisibilityChanged(seen ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isTranslucent(ComponentName component) {
        try {
            int theme = app().getPackageManager().getActivityInfo(component, 0).getThemeResource();
            android.content.res.TypedArray attrs = app().obtainStyledAttributes(theme, new int[]{android.R.attr.windowIsTranslucent});
            boolean translucent = attrs.getBoolean(0, false);
            attrs.recycle();
            return translucent;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isDeclared(ComponentName component) {
        try {
            app().getPackageManager().getActivityInfo(component, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The running instance of an activity the manifest starts once per task (or alone in its own
     * task), which gets the new intent instead of a second copy; null for other activities.
     */
    private Activity runningSingleTask(ComponentName component) {
        try {
            int launchMode = app().getPackageManager().getActivityInfo(component, 0).launchMode;
            if (launchMode != ActivityInfo.LAUNCH_SINGLE_TASK && launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityController<? extends Activity> controller : mControllers) {
            Activity activity = controller.get();
            if (activity.getClass().getName().equals(component.getClassName()) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : mControllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not started here: " + activity);
    }

    /**
     * The activity on top: the last one started that is not finishing.
     */
    public Activity top() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            Activity activity = mControllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public void pressBack() {
        top().onBackPressed();
        step();
    }

    /**
     * Sends the app to the background (its activities stop) and back after the given time.
     */
    public void leaveAndReturn(Duration away) {
        ActivityController<? extends Activity> controller = controllerOf(top());
        controller.pause().stop();
        setSeen(controller.get(), false);
        ShadowLooper.idleMainLooper(away.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        controller.restart();
        setSeen(controller.get(), true);
        controller.resume();
        step();
    }

    /**
     * Whether a toast showed the given text, also one that shows it in a view of its own.
     */
    public static boolean toasted(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(app()).getShownToasts()) {
            if (toast.getView() != null && holdsText(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * As leaveAndReturn, doing what the user does elsewhere while the app is away.
     */
    public void leaveAndReturn(Runnable whileAway) {
        ActivityController<? extends Activity> controller = controllerOf(top());
        controller.pause().stop();
        whileAway.run();
        step();
        if (!controller.get().isFinishing()) {
            controller.restart().resume();
        }
        step();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The permissions an activity on screen asked for and is waiting on, or null.
     */
    public ShadowActivity.PermissionsRequest pendingPermissions() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        return request == mAnswered ? null : request;
    }

    /**
     * Answers the pending permission request as the user would.
     */
    public void answerPermissions(boolean grant) {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        mAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        step();
    }

    /**
     * Clicks the first shown view, in the dialog if one shows, else on the top activity, whose
     * text (or, for an icon, content description) is the given one, or the clickable view holding
     * it. Returns false when there is none.
     */
    public boolean tap(String text) {
        Dialog dialog = dialog();
        if (dialog == null && top() == null) {
            return false;
        }
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View view = findText(root, text);
        if (view == null) {
            return false;
        }
        // A touch on a view that takes no clicks goes to the nearest ancestor that does.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        step();
        return true;
    }

    private static View findText(View view, String text) {
        if (onScreen(view) && (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts shown in a view tree, in layout order; a clickable icon shows as its content
     * description in brackets.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The fragments the top activity shows, by class name.
     */
    public List<String> fragments() {
        List<String> names = new ArrayList<>();
        if (top() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible() && onScreen(fragment.getView())) {
                    names.add(fragment.getClass().getSimpleName());
                }
            }
        }
        return names;
    }

    /**
     * Draws the view tree into a PNG file.
     */
    public static void screenshot(View root, File file) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
