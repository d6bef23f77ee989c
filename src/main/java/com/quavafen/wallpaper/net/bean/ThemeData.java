/*
 * Holds one feed item, which is a video, picture, wallpaper, audio clip or ad slot, in a form that
 * Gson fills from JSON, ObjectBox stores as an entity, and Android passes between components as a
 * Parcelable. The numeric type decides what kind the item is: the is-checks derive overlapping
 * categories from it, and getItemType hands it to a multi-type list adapter. Counters become short
 * display text through one shared formatter. An optional AdWorker can be attached and is released
 * through cancelAdWorker. Fields marked Transient stay out of the database, and only the fields
 * written in writeToParcel survive a parcel round trip.
 */
package com.quavafen.wallpaper.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.obraren.sceneadsdk.adcore.core.AdWorker;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Entity marks the class for ObjectBox, so every non-static field not marked Transient becomes a
 * stored property; the constants below are the values expected in type.
 */
@Entity
public class ThemeData implements MultiItemEntity, Parcelable {

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 1;
    /**
     * 图片
     */
    public static final int TYPE_PICTURE = 2;
    /**
     * 详情广告
     */
    public static final int TYPE_ADVERTISEMENT_DETAILS = 3;
    /**
     * 静态壁纸
     */
    public static final int TYPE_STATIC_WALLPAPER = 4;

    /**
     * 动态壁纸
     */
    public static final int TYPE_DYNAMIC_WALLPAPER = 5;
    /**
     * 信息流广告
     */
    public static final int TYPE_ADVERTISEMENT_FLOW = 6;

    /**
     * 音频
     */
    public static final int TYPE_AUDIO = 7;

    /**
     * Local database key kept by ObjectBox; it is separate from the server id string and plays no
     * part in equals or hashCode.
     */
    @Id
    private long entityId;
    /**
     * 主题id
     */
    private String id;
    /**
     * 封面图片地址
     */
    private String coverUrl;
    /**
     * 分享img
     */
    private String shareUrl;
    /**
     * 主题名称
     */
    private String templateName;
    /**
     * 展示标题
     */
    private String showTitle;
    /**
     * Stored by ObjectBox but not written to the parcel, so it is null in a copy made through
     * CREATOR.
     */
    private String ringUrl;
    /**
     * 主题素材来源
     */
    private String templateSource;
    /**
     * 点赞总人数
     */
    private int likeCount;
    /**
     * A flag, not a count: 1 means the like count is shown and any other value hides it (see
     * isShowLikeCount). It starts at 1 and is not stored by ObjectBox.
     */
    @Transient
    private int showLikeCount = 1;
    /**
     * 素材类型
     * 1-视频
     * 2-图片
     * 3-详情广告
     * 4-静态壁纸
     * 5-动态壁纸
     * 6-信息流广告
     * 7-音频
     */
    private int type;
    /**
     * 作者
     */
    private String author;
    /**
     * 主题分类
     * 1-美女2-动漫3-动画4-影视
     */
    private int templateType;
    /**
     * 图片url
     */
    @Transient
    private String[] picUrlList;

    /**
     * Gson fills this from the JSON key redirectDto; there is no setter, so apart from Gson only
     * the Parcel constructor assigns it.
     */
    @SerializedName("redirectDto")
    @Transient
    private Advertisement advertisement;
    @Transient
    private int adLabel;//广告标签 没有配置或者为0表示没有广告标签 值为1时有广告标签

    /**
     * These three usage counters are stored by ObjectBox and formatted through getFormatNumber,
     * but they are not written to the parcel.
     */
    private int callUseCount;
    private int lockUseCount;
    private int desktopUseCount;

    @Transient
    private String adId;

    /**
     * Both the ObjectBox Transient annotation and the Java transient keyword apply, which keeps
     * the worker out of the database and out of Gson serialization; it is released only through
     * cancelAdWorker.
     */
    @Transient
    private transient AdWorker adWorker;

    private String path;

    private boolean isLike;
    private boolean isCurrentTheme;
    private boolean isCurrentWallpaper;
    /**
     * isCurrentLooscreen, isMute and isRecordAudio are persisted but not parceled, so they read
     * false after a parcel round trip.
     */
    private boolean isCurrentLooscreen;
    private boolean isTheme;
    private boolean isLocal;
    private boolean isMute;
    /**
     * Not persisted, yet it is written to the parcel, so the colour survives passing between
     * components but not a database reload.
     */
    @Transient
    private int coverColor;
    private long videoDownloadID;
    private boolean isVideoDownloadSuccess;
    private boolean isImageDownloadSuccess;
    //显示设置展示按钮
    @Transient
    private boolean isShowSetShowBtn;
    private String phoneNumber;
    private String ringtone;
    /**
     * 上次是否录音--即当前状态
     *
     */
    private boolean isRecordAudio;

    private String classifyId;
    private String classifyName;

    private String localPath;

    /**
     * Display names for templateType 1 to 4, looked up at index templateType - 1; being static,
     * the array is not a stored property.
     */
    private static final String[] TemplateTypeName = {"美女", "动漫", "动画", "影视"};

    /**
     * Pure UI state: it is neither persisted nor parceled, so every copy starts unselected.
     */
    @Transient
    private boolean isSelect;

    /**
     * Sets showLikeCount to 1, the same value as its initializer, so likes are shown unless the
     * JSON or a caller sets another value.
     */
    public ThemeData() {
        showLikeCount = 1;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public String getTemplateSource() {
        return templateSource;
    }

    public void setTemplateSource(String templateSource) {
        this.templateSource = templateSource;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDesktopUseCount() {
        return desktopUseCount;
    }

    public void setDesktopUseCount(int desktopUseCount) {
        this.desktopUseCount = desktopUseCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String[] getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(String[] picUrlList) {
        this.picUrlList = picUrlList;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public int getCallUseCount() {
        return callUseCount;
    }

    public void setCallUseCount(int callUseCount) {
        this.callUseCount = callUseCount;
    }

    public int getLockUseCount() {
        return lockUseCount;
    }

    public void setLockUseCount(int lockUseCount) {
        this.lockUseCount = lockUseCount;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * The worker set here is the one cancelAdWorker will destroy.
     */
    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isCurrentTheme() {
        return isCurrentTheme;
    }

    public void setCurrentTheme(boolean currentTheme) {
        isCurrentTheme = currentTheme;
    }

    public boolean isCurrentWallpaper() {
        return isCurrentWallpaper;
    }

    public void setCurrentWallpaper(boolean currentWallpaper) {
        isCurrentWallpaper = currentWallpaper;
    }

    public boolean isTheme() {
        return isTheme;
    }

    public void setTheme(boolean theme) {
        isTheme = theme;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public int getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    /**
     * Despite the name, this formats likeCount rather than the showLikeCount flag and gives the
     * same result as getLikeCountText. For example, 12345 gives 1.2w, 10000 gives 1.0w and 9999
     * stays 9999.
     */
    public String getShowLikeCount() {
        if (likeCount >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            String format = decimalFormat.format(1.0 * likeCount / 10000);
            return format + "w";
        }
        return String.valueOf(likeCount);
    }

    /**
     * Shared formatter for every count text. Below 10000, including zero and negatives, the number
     * is printed as is. From 10000 up it is divided by 10000 and rounded half up to one decimal
     * with a w suffix, so 25000 becomes 2.5w.
     */
    public String getFormatNumber(int number) {
        if (number >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            // Multiplying by 1.0 forces double division; integer division would drop the fraction
            // and turn 12345 into 1.0w.
            String format = decimalFormat.format(1.0 * number / 10000);
            return format + "w";
        }
        return String.valueOf(number);
    }

    /**
     * All four text getters route through getFormatNumber, so a change to the formatter changes
     * every counter label at once.
     */
    public String getCallUseCountText() {
        return getFormatNumber(callUseCount);
    }

    public String getLockUseCountText() {
        return getFormatNumber(lockUseCount);
    }

    public String getDesktopUseCountText() {
        return getFormatNumber(desktopUseCount);
    }

    public String getLikeCountText() {
        return getFormatNumber(likeCount);
    }

    public long getVideoDownloadID() {
        return videoDownloadID;
    }

    public void setVideoDownloadID(long videoDownloadID) {
        this.videoDownloadID = videoDownloadID;
    }

    public boolean isVideoDownloadSuccess() {
        return isVideoDownloadSuccess;
    }

    public void setVideoDownloadSuccess(boolean videoDownloadSuccess) {
        isVideoDownloadSuccess = videoDownloadSuccess;
    }

    public boolean isImageDownloadSuccess() {
        return isImageDownloadSuccess;
    }

    public void setImageDownloadSuccess(boolean imageDownloadSuccess) {
        isImageDownloadSuccess = imageDownloadSuccess;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The wallpaper types overlap the media checks: a static wallpaper also counts as a picture
     * and a dynamic one as a video.
     */
    public boolean isWallpaper() {
        return type == TYPE_DYNAMIC_WALLPAPER || type == TYPE_STATIC_WALLPAPER;
    }

    /**
     * True for plain video (1) and dynamic wallpaper (5).
     */
    public boolean isVideo() {
        return type == TYPE_VIDEO || type == TYPE_DYNAMIC_WALLPAPER;
    }

    /**
     * True for both ad kinds, 3 and 6; neither of these overlaps the media or wallpaper checks.
     */
    public boolean isAd() {
        return isDetailsAd() || isFlowAd();
    }

    public boolean isDetailsAd() {
        return type == TYPE_ADVERTISEMENT_DETAILS;
    }

    public boolean isFlowAd() {
        return type == TYPE_ADVERTISEMENT_FLOW;
    }

    /**
     * True for plain picture (2) and static wallpaper (4).
     */
    public boolean isPicture() {
        return type == TYPE_PICTURE || type == TYPE_STATIC_WALLPAPER;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isShowSetShowBtn() {
        return isShowSetShowBtn;
    }

    public void setShowSetShowBtn(boolean showSetShowBtn) {
        isShowSetShowBtn = showSetShowBtn;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    /**
     * Only an adLabel of exactly 1 shows the label; 0, unset or any other value hides it.
     */
    public boolean isShowLabel() {
        return adLabel == 1;
    }

    public void setAdLabel(int adLabel) {
        this.adLabel = adLabel;
    }

    /**
     * Only a value of exactly 1 shows the count, so any other value hides it.
     */
    public boolean isShowLikeCount() {
        return showLikeCount == 1;
    }

    public void setShowLikeCount(int showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    /**
     * Destroys the attached worker and clears the reference. A second call, or a call when no
     * worker was set, returns without doing anything.
     */
    public void cancelAdWorker() {
        if (adWorker == null) {
            return;
        }
        adWorker.destroy();
        adWorker = null;
    }

    public boolean isRecordAudio() {
        return isRecordAudio;
    }

    public void setRecordAudio(boolean recordAudio) {
        isRecordAudio = recordAudio;
    }

    /**
     * MultiItemEntity hook: the raw type code serves as the adapter's view type, so items with
     * different type codes can use different layouts.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * Maps templateType 1 to 4 onto TemplateTypeName; for example, 2 reads index 1. Zero,
     * negatives or anything above 4 fall outside the array and return an empty string instead of
     * throwing.
     */
    public String getTemplateTypeName() {
        if (templateType - 1 < 0 || templateType - 1 >= TemplateTypeName.length) {
            return "";
        }
        return TemplateTypeName[templateType - 1];
    }

    public boolean isCurrentLooscreen() {
        return isCurrentLooscreen;
    }

    public void setCurrentLooscreen(boolean currentLooscreen) {
        isCurrentLooscreen = currentLooscreen;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a field here needs the same change there, or every later value is
     * read from the wrong position. Booleans are written as a single byte each, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeString(this.coverUrl);
        dest.writeString(this.templateName);
        dest.writeString(this.showTitle);
        dest.writeString(this.templateSource);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.showLikeCount);
        dest.writeInt(this.type);
        dest.writeString(this.author);
        dest.writeInt(this.templateType);
        dest.writeStringArray(this.picUrlList);
        // Advertisement travels as a nested Parcelable, so it must stay Parcelable for this call
        // to compile.
        dest.writeParcelable(this.advertisement, flags);
        dest.writeInt(this.adLabel);
        dest.writeString(this.path);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCurrentTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coverColor);
        dest.writeLong(this.videoDownloadID);
        dest.writeByte(this.isVideoDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isImageDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSetShowBtn ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.ringtone);
        dest.writeString(this.shareUrl);
        dest.writeString(this.classifyId);
        dest.writeString(this.classifyName);
        // isCurrentWallpaper and localPath come last here, and the reader takes them last in the
        // same order.
        dest.writeByte(this.isCurrentWallpaper ? (byte) 1 : (byte) 0);
        dest.writeString(this.localPath);
    }

    /**
     * Fields that are never written, such as ringUrl, the three usage counters, adId, isMute,
     * isCurrentLooscreen, isRecordAudio and isSelect, keep their defaults in the copy, and
     * adWorker is always null.
     */
    public ThemeData(Parcel in) {
        this.entityId = in.readLong();
        this.id = in.readString();
        this.coverUrl = in.readString();
        this.templateName = in.readString();
        this.showTitle = in.readString();
        this.templateSource = in.readString();
        this.likeCount = in.readInt();
        this.showLikeCount = in.readInt();
        this.type = in.readInt();
        this.author = in.readString();
        this.templateType = in.readInt();
        this.picUrlList = in.createStringArray();
        // Uses Advertisement's own class loader so the nested object can be rebuilt when the
        // parcel is read.
        this.advertisement = in.readParcelable(Advertisement.class.getClassLoader());
        this.adLabel = in.readInt();
        this.path = in.readString();
        // Any nonzero byte reads as true; the writer only ever emits 1 or 0.
        this.isLike = in.readByte() != 0;
        this.isCurrentTheme = in.readByte() != 0;
        this.isTheme = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.coverColor = in.readInt();
        this.videoDownloadID = in.readLong();
        this.isVideoDownloadSuccess = in.readByte() != 0;
        this.isImageDownloadSuccess = in.readByte() != 0;
        this.isShowSetShowBtn = in.readByte() != 0;
        this.phoneNumber = in.readString();
        this.ringtone = in.readString();
        this.shareUrl = in.readString();
        this.classifyId = in.readString();
        this.classifyName = in.readString();
        this.isCurrentWallpaper = in.readByte() != 0;
        this.localPath = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls for typed array reads.
     */
    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel source) {
            return new ThemeData(source);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };

    /**
     * Two items are equal when both the server id and templateName match, with two nulls counting
     * as a match. entityId and all other state are ignored, so a database copy equals a fresh
     * network copy of the same item.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof ThemeData
                && Objects.equals(this.id, ((ThemeData) obj).id)
                && Objects.equals(this.getTemplateName(), ((ThemeData) obj).getTemplateName());
    }

    /**
     * Hashes id alone, which stays consistent with equals because equal items share an id; every
     * item with a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }
}
