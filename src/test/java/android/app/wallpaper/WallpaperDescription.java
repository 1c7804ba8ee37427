// Host placeholder: Robolectric's WallpaperManager shadow at sdk 35 names this class, which android-all 35 lacks.
package android.app.wallpaper;

/**
 * Has no members: only the type itself needs to resolve at runtime.
 */
public class WallpaperDescription {
}
