// Host fix, tests only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
// which the SDK 35 jar lacks, so WallpaperManager cannot load without it. Nothing calls it.
package android.app.wallpaper;

/**
 * The package and class name must match exactly. The body may stay empty.
 */
public final class WallpaperDescription {
}
