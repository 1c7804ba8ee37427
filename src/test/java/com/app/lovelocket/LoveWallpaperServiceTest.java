/*
 * Checks LoveWallpaperService through its engine, reading private fields by reflection. The
 * manifest must declare the service with SettingActivity as its settings screen. With no saved
 * pictures the engine loads four others; once Screenshot files exist in the app folder it loads
 * only those. While visible it moves imageId from one picture to the next on a timer.
 */
package com.app.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

// A surface that is not attached locks a canvas only in the legacy graphics mode.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class LoveWallpaperServiceTest {

	static WallpaperService.Engine engine() {
		WallpaperService.Engine engine = Robolectric.setupService(LoveWallpaperService.class).onCreateEngine();
		// Not attached to a surface here: let it draw as the system would.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
		return engine;
	}

	static int shown(WallpaperService.Engine engine, long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// imageId is the index in imgList of the picture being shown.
		return ReflectionHelpers.getField(engine, "imageId");
	}

	@Test
	public void fadesThroughTheSavedPicturesOrTheBundledOnes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		WallpaperInfo info = new WallpaperInfo(app, services.get(0));
		assertEquals(LoveWallpaperService.class.getName(), info.getServiceName());
		assertEquals(SettingActivity.class.getName(), info.getSettingsActivity());

		// An empty app folder makes the engine fall back to four pictures.
		assertEquals(4, ReflectionHelpers.<List<?>> getField(engine(), "imgList").size());

		SettingActivityTest.picture("Screenshot-1.jpg", 0xffff0000);
		SettingActivityTest.picture("Screenshot-2.jpg", 0xff0000ff);
		WallpaperService.Engine engine = engine();
		assertEquals(2, ReflectionHelpers.<List<?>> getField(engine, "imgList").size());

		// Becoming visible starts the timed cycle. imageId is still 0 after 900 ms, 1 after 1100
		// ms in all, and back to 0 after 2150 ms, because there are only two pictures.
		engine.onVisibilityChanged(true);
		assertEquals(0, shown(engine, 900));
		assertEquals(1, shown(engine, 200));
		assertEquals(0, shown(engine, 1050));
	}

	// Only the native graphics mode decodes files for real; in legacy mode every file gives a bitmap.
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void skipsWhatIsNoPictureInTheFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Photo Locket");
		// A subfolder in the app folder is not a picture, so the engine still falls back to four.
		// One real JPEG then replaces them all.
		new File(folder, "old").mkdirs();
		assertEquals(4, ReflectionHelpers.<List<?>> getField(engine(), "imgList").size());
		SettingActivityTest.picture("Screenshot-1.jpg", 0xffff0000);
		assertEquals(1, ReflectionHelpers.<List<?>> getField(engine(), "imgList").size());
	}
}
