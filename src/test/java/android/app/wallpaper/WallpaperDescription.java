package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class from Android 16, which SDK 35
 * lacks; without it WallpaperManager can't load under the tests. Nothing uses it.
 */
public final class WallpaperDescription {
}
