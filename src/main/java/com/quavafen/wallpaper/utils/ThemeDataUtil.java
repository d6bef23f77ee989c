/*
 * Stores themes, wallpapers and lock screens as ThemeData rows in an ObjectBox box (and ShowItem
 * rows in a second box), and builds the file paths their downloaded media use. init must run
 * before any query or put, because both static boxes are set only there. Rows carry flags such as
 * current theme, current wallpaper, current lock screen, like and theme, and the setters clear the
 * old holder of a flag before marking the new one. The download methods get a File or null back in
 * a callback, store the row, and report a boolean to the caller on the UI thread through
 * ThreadUtils. Media folders are created under the external downloads path as their paths are
 * asked for, and the current audio paths are also saved through SpUtil.
 */
package com.quavafen.wallpaper.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.abcde.something.utils.XmossAppUtil;
import com.annimon.stream.function.BooleanConsumer;
import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.media.MediaManager;
import com.quavafen.wallpaper.media.ThemeDownloadManager;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.ThemeListModel;
import com.quavafen.wallpaper.model.event.LikeChangedEvent;
import com.quavafen.wallpaper.net.bean.ShowItem;
import com.quavafen.wallpaper.net.bean.ShowItem_;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.net.bean.ThemeData_;

import io.objectbox.Box;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDataUtil {

    /**
     * SpUtil key under which genCurrentSettingThemeAudioPath saves the theme audio path and from
     * which getCurrentSettingThemeAudioPath reads it back.
     */
    private final static String KEY_CURRENT_SETTING_THEME_AUDIO_PATH = "CurrentSettingThemeAudioPath";
    /**
     * SpUtil key for the lock screen audio path; within this class it is only written, by
     * genCurrentSettingLookScreAudioPath.
     */
    private final static String KEY_CURRENT_SETTING_LOCK_SCREEN_AUDIO_PATH = "CurrentSettingLookScreAudioPath";
    /**
     * Name suffix that deleteOldAudioFile matches to pick which files in the audio folder to
     * delete.
     */
    private final static String CURRENT_SETTING_THEME_VIDEO_AUDIO = "CurrentSettingThemeVideo.audio";

    /**
     * Null until init runs, so every query, put or remove on it before then throws a
     * NullPointerException.
     */
    private static Box<ThemeData> sThemeDataBox;
    private static Box<ShowItem> sShowItemBox;

    /**
     * 录制的视频保存路径，是视频的缓存
     */
    private static String getRecordVideoDirectory() {
        // The path is returned whether mkdirs created the folder, found it already there or
        // failed.
        String cachePath = PathUtils.getExternalDownloadsPath() + File.separator + ".recordvideo";
        File appCacheDir = new File(cachePath);
        appCacheDir.mkdirs();
        return cachePath;
    }


    /**
     * 录制的音频保存路径，是音频的缓存
     */
    private static String getRecordAudioDirectory() {
        // Same pattern as the video cache: the folder is made on each call and its path returned
        // either way.
        String videoAudioCachePath = PathUtils.getExternalDownloadsPath() + File.separator + ".recordaudio";
        File videoAudioCacheDir = new File(videoAudioCachePath);
        videoAudioCacheDir.mkdirs();
        return videoAudioCachePath;
    }

    /**
     * 壁纸视频保存路径，缓存
     */
    private static String getVideoDirectory() {
        // Also the parent folder for the current theme video, the lock screen video, the local
        // theme video and the per-theme contact videos.
        String videoPath = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowvideo";
        File videoDir = new File(videoPath);
        videoDir.mkdirs();
        return videoPath;
    }

    /**
     * 音频保存路径，缓存
     */
    private static String getAudioDirectory() {
        // Parent folder for every mp3 written here: the theme and lock screen audio and the
        // per-theme contact audio.
        String audioCachePath = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowaudio";
        File audioCacheDir = new File(audioCachePath);
        audioCacheDir.mkdirs();
        return audioCachePath;
    }

    public static String getCurrentSettingThemeImagePath() {
        // The file name is fixed, so each new current theme image replaces the previous one at
        // this path.
        String cachePath = PathUtils.getInternalAppCachePath() + File.separator + "CurrentSettingThemeImage.png";
        return cachePath;
    }

    public static String getCurrentSettingLookScreImagePath() {
        String cachePath = PathUtils.getInternalAppCachePath() + File.separator + "CurrentSettingLookScreImage.png";
        return cachePath;
    }

    /**
     * 当前主题视频保存路径，缓存
     */
    public static String getCurrentSettingThemeVideoPath() {
        // Calling this also creates the video folder as a side effect of getVideoDirectory.
        String videoCachePath = getVideoDirectory() + File.separator + "CurrentSettingThemeVideo.mp4";
        return videoCachePath;
    }

    /**
     * 当前主题原始视频（含音频）保存路径，缓存
     */
    public static String getOriginCurrentSettingThemeVideoPath() {
        // Lives in the external app cache rather than the hidden downloads folder used by
        // getCurrentSettingThemeVideoPath.
        String videoCachePath = PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingThemeVideoWithAudio.mp4";
        return videoCachePath;
    }

    /**
     * 当前锁屏原始视频（含音频）保存路径，缓存
     */
    public static String getOriginCurrentSettingLookScreVideoPath() {
        // Download target for a lock screen video in setCurrentSettingLookScreen; the fixed name
        // means each download overwrites the last one.
        String videoCachePath = PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingLookScreVideoWithAudio.mp4";
        return videoCachePath;
    }

    /**
     * 当前主题音频保存路径
     */
    public static String getCurrentSettingThemeAudioPath() {
        // Gives back whatever path genCurrentSettingThemeAudioPath saved last, so it follows the
        // latest call to that method, not the current theme row.
        String audioPath = SpUtil.readString(KEY_CURRENT_SETTING_THEME_AUDIO_PATH);
        return audioPath;
    }

    /**
     * 设置主题时，保存当前主题的音频。
     */
    public static String genCurrentSettingThemeAudioPath(String audioName) {
        // Example: audioName "Rain" gives <downloads>/.callshowaudio/Rain.mp3, and that path is
        // saved as the current theme audio path.
        String audioCachePath = getAudioDirectory() + File.separator + audioName + ".mp3";
        SpUtil.writeString(KEY_CURRENT_SETTING_THEME_AUDIO_PATH, audioCachePath);
        return audioCachePath;
    }

    public static String getCurrentSettingLookScreVideoPath() {
        // Fixed name next to the theme video; setCurrentSettingLookScreen deletes the file at this
        // path before it stores a new lock screen.
        String videoCachePath = getVideoDirectory() + File.separator + "CurrentSettingLookScreVideo.mp4";
        return videoCachePath;
    }


    public static String genCurrentSettingLookScreAudioPath(String audioName) {
        // Example: audioName "App-Rain" gives <downloads>/.callshowaudio/App-Rain_LookScre.mp3;
        // the suffix keeps it apart from a theme audio file with the same name.
        String audioCachePath = getAudioDirectory() + File.separator + audioName + "_LookScre.mp3";
        SpUtil.writeString(KEY_CURRENT_SETTING_LOCK_SCREEN_AUDIO_PATH, audioCachePath);
        return audioCachePath;
    }

    /**
     * 壁纸下载保存路径
     */
    public static String getWallpaperDownloadVideoPath(String name) {
        // Example: name "Sunset" gives <downloads>/wallpaper/Sunset.mp4; a second download with
        // the same name overwrites the first.
        File wallpaperDir = new File(PathUtils.getExternalDownloadsPath() + File.separator + "wallpaper");
        wallpaperDir.mkdirs();
        String path = wallpaperDir.getAbsolutePath() + File.separator + name + ".mp4";
        return path;
    }

    /**
     * 壁纸下载保存路径
     */
    public static String getWallpaperDownloadImagePath(String name) {
        // Images go under the external pictures folder instead of downloads, with a .jpg
        // extension, for example <pictures>/wallpaper/Sunset.jpg.
        File wallpaperDir = new File(PathUtils.getExternalPicturesPath() + File.separator + "wallpaper");
        wallpaperDir.mkdirs();
        String path = wallpaperDir.getAbsolutePath() + File.separator + name + ".jpg";
        return path;
    }

    public static void init() {
        // Must run once before any other method here that reads or writes the boxes.
        sThemeDataBox = ObjectBox.get().boxFor(ThemeData.class);
        sShowItemBox = ObjectBox.get().boxFor(ShowItem.class);
    }

    public static ThemeData getCurrentSettingTheme() {
        // Returns null when no row has the flag, and one of the matches when several have it.
        return sThemeDataBox.query().equal(ThemeData_.isCurrentTheme, true).build().findFirst();
    }

    public static ThemeData getCurrentWallpaper() {
        // setCurrentWallpaper clears the old flag before setting a new one, so when wallpapers
        // change only through it, at most one row matches here.
        return sThemeDataBox.query().equal(ThemeData_.isCurrentWallpaper, true).build().findFirst();
    }

    /**
     * The theme set as the lock screen, or null.
     */
    public static ThemeData getCurrentSettingLockScreen() {
        return sThemeDataBox.query().equal(ThemeData_.isCurrentLooscreen, true).build().findFirst();
    }

    /**
     * Stores a change of the lock screen theme, such as its mute.
     */
    public static void updateCurrentSettingLockScreen(ThemeData themeData) {
        // ObjectBox inserts a row whose entity id is 0 and overwrites the row with that id
        // otherwise, so this only updates when the object came from the box.
        put(themeData);
    }

    public static void test() {
        ThemeData themeData = getCurrentSettingTheme();
        if (themeData.isVideo()) {
            if (themeData.isVideoDownloadSuccess()) {
                String videoPath = getCurrentSettingThemeVideoPath();
                String audioPath = getCurrentSettingThemeAudioPath();
            }
        } else {
            if (themeData.isImageDownloadSuccess()) {
                String imagePath = getCurrentSettingThemeImagePath();
            }
        }
    }

    public static List<ThemeData> getContactThemeList() {
        // Rows flagged as theme whose type is 1 or 2, in the box's own order, since no ordering is
        // applied.
        return sThemeDataBox.query()
                            .equal(ThemeData_.isTheme, true)
                            .in(ThemeData_.type, new int[]{1, 2})
                            .build().find();

    }

    /**
     * The call-show theme set for one contact's number (spaces ignored), or null when none is.
     */
    public static ThemeData getSingleContactTheme(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Only spaces are stripped, for example "555 0100" becomes "5550100", which matches the
        // form setContactTheme stores; other separators such as dashes are kept.
        return sThemeDataBox.query().equal(ThemeData_.phoneNumber, number.replace(" ", "")).build().findFirst();
    }

    /**
     * A contact theme's video without its sound, one file per theme id, shared by the contacts
     * that have it.
     */
    public static String getContactThemeVideoPath(String id) {
        return getVideoDirectory() + File.separator + "ContactThemeVideo_" + id + ".mp4";
    }

    public static String getContactThemeImagePath(String id) {
        // Also the download target for an image theme in setContactTheme, one file per theme id in
        // the internal cache.
        return PathUtils.getInternalAppCachePath() + File.separator + "ContactThemeImage_" + id + ".png";
    }

    /**
     * Downloads the theme for the chosen contacts (a video's sound split off and, with ring, given
     * to them as their ringtone), then stores one row per contact number in place of the one it
     * had. The result comes on the UI thread.
     */
    public static void setContactTheme(Activity activity, ThemeData themeData, boolean ring, List<ContactInfo> contacts, BooleanConsumer booleanConsumer) {
        String id = themeData.getId();
        // Runs with the downloaded file, or null on failure, on whichever thread the download
        // calls back on; only the final result is moved to the UI thread.
        Consumer<File> onDownloaded = file -> {
            boolean result = file != null;
            // Computed for image themes too, but it is only written and used when the theme is a
            // video.
            String audioPath = getAudioDirectory() + File.separator + "ContactThemeAudio_" + id + ".mp3";
            if (result && themeData.isVideo()) {
                // Old outputs are deleted first, so a stale audio file from an earlier run cannot
                // pass the exists check used for the ringtone below.
                FileUtil.deleteFile(audioPath);
                FileUtil.deleteFile(getContactThemeVideoPath(id));
                // Splits the download into a sound file and a silent video; a false result skips
                // the whole contact loop and reports failure.
                result = MediaManager.separateVideo(file.getAbsolutePath(), audioPath, getContactThemeVideoPath(id));
            }
            if (result) {
                for (ContactInfo contact : contacts) {
                    // Any stored row for this number is removed, so a number set only through here
                    // keeps at most one theme row.
                    ThemeData old = getSingleContactTheme(contact.getPhoneNum());
                    if (old != null) {
                        sThemeDataBox.remove(old);
                    }
                    // A Parcel round trip copies the theme so each contact gets its own object and
                    // the caller's themeData is left unchanged.
                    Parcel parcel = Parcel.obtain();
                    themeData.writeToParcel(parcel, 0);
                    // Rewinds the parcel so the constructor reads from the start of what
                    // writeToParcel wrote.
                    parcel.setDataPosition(0);
                    ThemeData contactTheme = new ThemeData(parcel);
                    parcel.recycle();
                    // Entity id 0 makes put insert a new row instead of overwriting the row the
                    // theme was copied from.
                    contactTheme.setEntityId(0);
                    contactTheme.setPhoneNumber(contact.getPhoneNum().replace(" ", ""));
                    // The copy must not carry the current theme flag, or getCurrentSettingTheme
                    // could return a contact's row.
                    contactTheme.setCurrentTheme(false);
                    contactTheme.setTheme(true);
                    contactTheme.setVideoDownloadSuccess(themeData.isVideo());
                    contactTheme.setImageDownloadSuccess(!themeData.isVideo());
                    // A ringtone is set only when ring was asked for, the theme is a video and the
                    // split left an audio file on disk.
                    if (ring && themeData.isVideo() && new File(audioPath).exists()) {
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(audioPath)).toString());
                        try {
                            // Sets the custom ringtone on the Contacts row whose _ID equals the
                            // contact id; without the permission to write contacts this throws and
                            // is caught below.
                            activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                                    ContactsContract.Contacts._ID + "=?", new String[]{contact.getContactId()});
                            contactTheme.setRingtone(audioPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The failure is recorded but the loop goes on, so the other contacts
                            // are still stored and the row is still saved without a ringtone.
                            result = false;
                        }
                    }
                    // Stores the contact row even when setting the ringtone failed.
                    put(contactTheme);
                }
            }
            // Copied into a final local because the UI-thread lambda cannot capture the reassigned
            // result.
            boolean ret = result;
            ThreadUtils.runInUIThread(() -> {
                if (booleanConsumer != null) {
                    booleanConsumer.accept(ret);
                }
            });
        };
        // A video is downloaded to a per-id file in the external app cache and then split; an
        // image goes straight to its final path with nothing to split.
        if (themeData.isVideo()) {
            RequestUtil.downLoadMap4(themeData.getTemplateSource(),
                    PathUtils.getExternalAppCachePath() + File.separator + "ContactThemeVideoWithAudio_" + id + ".mp4", onDownloaded);
        } else {
            RequestUtil.downLoadImage(themeData.getTemplateSource(), getContactThemeImagePath(id), onDownloaded, null);
        }
    }

    public static List<ThemeData> getDynamicThemeList() {
        // Type 5 theme rows, newest first: descending entity id puts the rows inserted last at the
        // top.
        return sThemeDataBox.query()
                            .equal(ThemeData_.isTheme, true)
                            .equal(ThemeData_.type, 5L)
                            .orderDesc(ThemeData_.entityId)
                            .build().find();
    }

    /**
     * The static wallpapers kept as themes, newest first, as getDynamicThemeList gives the video
     * ones.
     */
    public static List<ThemeData> getStaticThemeList() {
        return sThemeDataBox.query()
                            .equal(ThemeData_.isTheme, true)
                            .equal(ThemeData_.type, 4L)
                            .orderDesc(ThemeData_.entityId)
                            .build().find();
    }

    public static List<ThemeData> getLikeThemeList() {
        // Liked rows of type 1 or 2; no order is applied.
        return sThemeDataBox.query()
                            .equal(ThemeData_.isLike, true)
                            .in(ThemeData_.type, new int[]{1, 2})
                            .build().find();
    }

    public static List<ThemeData> getLikeStaticList() {
        // Liked rows of type 4, in the box's own order.
        return sThemeDataBox.query()
                            .equal(ThemeData_.isLike, true)
                            .equal(ThemeData_.type, 4L)
                            .build().find();
    }

    public static List<ThemeData> getLikeDynamicList() {
        // Liked rows of type 5, in the box's own order.
        return sThemeDataBox.query()
                            .equal(ThemeData_.isLike, true)
                            .equal(ThemeData_.type, 5L)
                            .build().find();
    }

    public static void setCurrentWallpaper(ThemeData themeData) {
        // A null theme is ignored and the current wallpaper stays as it was.
        if (themeData == null) {
            return;
        }
        // When the old row is the same stored row as themeData, it is first saved with the flag
        // off and then saved again with the flag on, so it ends up current.
        ThemeData oldWallpaper = sThemeDataBox.query().equal(ThemeData_.isCurrentWallpaper, true).build().findFirst();
        if (oldWallpaper != null) {
            oldWallpaper.setCurrentWallpaper(false);
            put(oldWallpaper);
        }
        themeData.setCurrentWallpaper(true);
        put(themeData);
    }

    /**
     * 本地主题视频保存路径
     */
    public static String getOriginLocalSettingThemeVideoPath() {
        // ThemeDataViewUtil uses this fixed path as the image source for local rows.
        String videoCachePath = getVideoDirectory() + File.separator + "LocalSettingThemeVideoWithAudio.mp4";
        return videoCachePath;
    }

    public static void put(ThemeData themeData) {
        sThemeDataBox.put(themeData);
    }

    /**
     * Downloads on the AsyncTask pool, names the file after the template name, saves it to the
     * media store with the given duration and reports the result on the UI thread; a null theme
     * returns without calling the callback.
     */
    public static void downloadVideo(Context context, ThemeData themeData, long duration, BooleanConsumer booleanConsumer) {
        if (themeData == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            RequestUtil.downLoadMap4(themeData.getTemplateSource(), ThemeDataUtil.getWallpaperDownloadVideoPath(themeData.getTemplateName()), file -> {
                if (file == null) {
                    ThreadUtils.runInUIThread(() -> {
                        if (booleanConsumer != null) {
                            booleanConsumer.accept(false);
                        }
                    });
                    return;
                }
                boolean result = SystemUtil.saveVideoToMedia(context, file.getAbsolutePath(), duration);
                ThreadUtils.runInUIThread(() -> {
                    if (booleanConsumer != null) {
                        booleanConsumer.accept(result);
                    }
                });
            });
        });
    }

    /**
     * Same flow as the overload above, but the file is named from the cover URL and each progress
     * update is posted to the UI thread for the listener.
     */
    public static void downloadVideo(Context context, ThemeData themeData, long duration, BooleanConsumer booleanConsumer, FileUtil.OnProgressListener listener) {
        if (themeData == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String name = FileUtil.getNameFromPath(themeData.getCoverUrl());
            RequestUtil.downLoadMap4(themeData.getTemplateSource(), ThemeDataUtil.getWallpaperDownloadVideoPath(name), file -> {
                if (file == null) {
                    ThreadUtils.runInUIThread(() -> {
                        if (booleanConsumer != null) {
                            booleanConsumer.accept(false);
                        }
                    });
                    return;
                }
                boolean result = SystemUtil.saveVideoToMedia(context, file.getAbsolutePath(), duration);
                ThreadUtils.runInUIThread(() -> {
                    if (booleanConsumer != null) {
                        booleanConsumer.accept(result);
                    }
                });
            }, (current, total) -> {
                // 进度回调切到主线程
                if (listener != null) {
                    ThreadUtils.runInUIThread(() -> listener.onDataReceive(current, total));
                }
            });
        });
    }

    /**
     * Image version of the download: the file goes to the pictures wallpaper folder as .jpg and is
     * saved with saveImageToMedia; a null theme returns without a callback.
     */
    public static void downloadImage(Context context, ThemeData themeData, BooleanConsumer booleanConsumer, FileUtil.OnProgressListener listener) {
        if (themeData == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String name = FileUtil.getNameFromPath(themeData.getCoverUrl());
            RequestUtil.downLoadImage(themeData.getTemplateSource(), ThemeDataUtil.getWallpaperDownloadImagePath(name), file -> {
                if (file == null) {
                    ThreadUtils.runInUIThread(() -> {
                        if (booleanConsumer != null) {
                            booleanConsumer.accept(false);
                        }
                    });
                    return;
                }
                boolean result = SystemUtil.saveImageToMedia(context, file.getAbsolutePath());
                ThreadUtils.runInUIThread(() -> {
                    if (booleanConsumer != null) {
                        booleanConsumer.accept(result);
                    }
                });
            }, (current, total) -> {
                // 进度回调切到主线程
                if (listener != null) {
                    ThreadUtils.runInUIThread(() -> listener.onDataReceive(current, total));
                }
            });
        });
    }

    /**
     * A null context or theme returns at once and the callback is never called.
     */
    public static void setCurrentSettingLookScreen(Context context, ThemeData themeData, BooleanConsumer booleanConsumer) {
        if (context == null || themeData == null) {
            return;
        }
        if (themeData.isVideo()) {
            // The video goes to one fixed cache file, so this download replaces the previous lock
            // screen video.
            RequestUtil.downLoadMap4(themeData.getTemplateSource(), ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath(), file -> {
                if (file == null) {
                    ThreadUtils.runInUIThread(() -> {
                        if (booleanConsumer != null) {
                            booleanConsumer.accept(false);
                        }
                    });
                    return;
                }
                // Builds the audio name from the app name and the template name and saves the
                // resulting path as the current lock screen audio.
                String audioPath = genCurrentSettingLookScreAudioPath(XmossAppUtil.getAppName(context, context.getPackageName()) + "-" + themeData.getTemplateName());
                String videoPath = getCurrentSettingLookScreVideoPath();
                FileUtil.deleteFile(audioPath);
                FileUtil.deleteFile(videoPath);
                // This clears the flag on every row flagged as current lock screen. Rows that are
                // still the current theme, wallpaper or liked are kept; others are deleted.
                clearCurrentLockScreen();
                // The lock screen video row is always stored muted; updateCurrentSettingLockScreen
                // can store a later change.
                themeData.setMute(true);
                themeData.setCurrentLooscreen(true);
                themeData.setTheme(true);
                themeData.setVideoDownloadSuccess(true);
                put(themeData);
                ThreadUtils.runInUIThread(() -> {
                    if (booleanConsumer != null) {
                        booleanConsumer.accept(true);
                    }
                });
            });
        } else {
            // Images are downloaded through ThemeDownloadManager instead of RequestUtil, to the
            // fixed lock screen image path.
            ThemeDownloadManager.downloadImage(themeData.getTemplateSource(), ThemeDataUtil.getCurrentSettingLookScreImagePath(), file -> {
                if (file == null) {
                    ThreadUtils.runInUIThread(() -> {
                        if (booleanConsumer != null) {
                            booleanConsumer.accept(false);
                        }
                    });
                    return;
                }
                // The old lock screen flag is cleared before the new one is set, so only this row
                // keeps it.
                clearCurrentLockScreen();
                themeData.setCurrentLooscreen(true);
                themeData.setTheme(true);
                themeData.setImageDownloadSuccess(true);
                put(themeData);
                ThreadUtils.runInUIThread(() -> {
                    if (booleanConsumer != null) {
                        booleanConsumer.accept(true);
                    }
                });
            });
        }
    }

    private static void clearCurrentLockScreen() {
        // Handles every flagged row, not just the first, so several stray flags are all cleared.
        for (ThemeData old : sThemeDataBox.query().equal(ThemeData_.isCurrentLooscreen, true).build().find()) {
            old.setCurrentLooscreen(false);
            // A row stays only if another role still needs it: a liked old lock screen is kept
            // with its flag off, while a row that was only the lock screen is deleted.
            if (old.isCurrentTheme() || old.isCurrentWallpaper() || old.isLike()) {
                sThemeDataBox.put(old);
            } else {
                sThemeDataBox.remove(old);
            }
        }
    }

    public static void addLikeTheme(ThemeData themeData) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Looks the row up by the theme's id field, not by entity id, so a copy coming from a
            // list still finds its stored row.
            List<ThemeData> themeData1 = sThemeDataBox.find(ThemeData_.id, themeData.getId());
            if (themeData1 != null && !themeData1.isEmpty()) {
                // Giving the passed object the stored entity id means a later put of that object
                // updates the same row instead of inserting another.
                themeData.setEntityId(themeData1.get(0).getEntityId());
                // The stored row may also be the current theme, wallpaper or lock screen, which the
                // list's copy does not know: only its like changes, and it stays while it is one.
                ThemeData stored = themeData1.get(0);
                stored.setLike(themeData.isLike());
                stored.setLikeCount(themeData.getLikeCount());
                // Example: unliking a row that is only liked and has no other flag removes it;
                // unliking the current wallpaper keeps it, with the like turned off.
                if (stored.isLike() || stored.isCurrentTheme() || stored.isCurrentWallpaper()
                        || stored.isCurrentLooscreen() || stored.isTheme()) {
                    sThemeDataBox.put(stored);
                } else {
                    sThemeDataBox.remove(stored);
                }
                return;
            }
            // With no stored row, a liked theme is inserted and an unliked one leaves nothing
            // stored.
            if (themeData.isLike()) {
                sThemeDataBox.put(themeData);
            } else {
                sThemeDataBox.remove(themeData);
            }
        });
    }

    public static void deleteOldAudioFile() {
        File dir = new File(getAudioDirectory());
        if (!dir.isDirectory()) {
            return;
        }
        // The filter rejects null names and keeps only names ending in the suffix, so other files
        // in the folder stay.
        File[] files = dir.listFiles((dir1, name) -> {
            if (name == null) {
                return false;
            }
            if (name.endsWith(CURRENT_SETTING_THEME_VIDEO_AUDIO)) {
                return true;
            }
            return false;
        });
        for (File file : files) {
            file.delete();
        }
    }

    public static void setShowItem(ShowItem showItem) {
        // Replaces by id: any stored item with the same id is removed first, so an item set only
        // through here has one row per id.
        ShowItem old = sShowItemBox.query().equal(ShowItem_.id, showItem.getId()).build().findFirst();
        if (old != null) {
            sShowItemBox.remove(old);
        }
        sShowItemBox.put(showItem);
    }

    public static ShowItem getShowItem(String id) {
        // Null when no item with this id has been stored.
        return sShowItemBox.query().equal(ShowItem_.id, id).build().findFirst();
    }

    public static void onClickLike(ThemeData themeData) {
        // Toggles the like and moves the count by one, for example unliked with 10 likes becomes
        // liked with 11, or liked with 11 becomes unliked with 10.
        themeData.setLike(!themeData.isLike());
        int changeCount = 1;
        if (!themeData.isLike()) {
            changeCount = -1;
        }
        themeData.setLikeCount(themeData.getLikeCount() + changeCount);
        // Ad items get the new state on the object only: nothing is stored, no event is posted and
        // nothing is sent to the server.
        if (themeData == null || !themeData.isAd()) {
            addLikeTheme(themeData);
            // Posted right after addLikeTheme hands its write to the pool, so the event can arrive
            // before the write has run.
            EventBus.getDefault().post(new LikeChangedEvent());
            // Request body is {"data":{"actionType":1,"templateId":<id>}}; a JSONException is only
            // printed and the request is still sent.
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            try {
                object.put("actionType", 1);
                object.put("templateId", themeData.getId());
                jsonObject.put("data", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both callbacks are empty, so the local like and count stay as set even when the
            // server call fails.
            new ThemeListModel(Utils.getApp()).postUse(jsonObject, new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object resultBean) {
                }

                @Override
                public void onFail(CommonServerError error) {
                }
            });
        }
    }
}
