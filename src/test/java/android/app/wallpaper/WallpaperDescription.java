package android.app.wallpaper;

/**
 * Host shim: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which android-all 15
 * lacks, so android.app.WallpaperManager cannot load without it. Only the type is needed.
 */
public final class WallpaperDescription {
}
