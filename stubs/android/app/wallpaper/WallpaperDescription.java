/*
 * Stand-in for the Android 16 platform class of this name, which the SDK 35 android-all that
 * Robolectric runs lacks: Robolectric 4.18.1's wallpaper shadow names it in its method signatures,
 * so WallpaperManager cannot load without it. Nothing calls it; on a device the platform's wins.
 */
package android.app.wallpaper;

/**
 * Has no members, unlike the platform class.
 */
public final class WallpaperDescription {
}
