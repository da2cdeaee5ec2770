package android.app.wallpaper;

/**
 * Test-host workaround, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this
 * SDK 36 class in its method signatures, and android-all 15 lacks it, so WallpaperManager fails to
 * load under Robolectric on SDK 35 without it. Nothing calls it.
 */
public class WallpaperDescription {
}
