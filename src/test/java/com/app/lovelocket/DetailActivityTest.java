/*
 * Drives DetailActivity under Robolectric. setUp writes a 60x40 PNG to the cache directory and
 * registers MediaProvider under the "media" authority, so a gallery pick resolves to that file.
 * Helpers open the screen at a frame position, click views and drain the main looper. pick fills a
 * slot by faking the gallery result and answering the crop panel, and filled opens frame 0 with
 * both slots filled. The tests check the layout chosen per frame group, slot visibility, removal,
 * filters, saving, sharing and setting the wallpaper, counting placed pictures through the view's
 * private photos list.
 */
package com.app.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.app.util.Constant;
import com.ixretro.lovelocketwallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/** The gallery's media store: answers the DATA column with the path of a picture. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static so that setUp and each test can change the answer after the provider is
		 * registered. setUp resets it to the picture's path before every test.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// With no path, it answers as a provider without a DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { path == null ? "_id" : MediaStore.MediaColumns.DATA });
			// Always one row, whatever uri, projection or selection is asked for.
			cursor.addRow(new Object[] { path == null ? 1 : path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	File folder;

	@Before
	public void setUp() throws Exception {
		Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// An opaque single colour, so the pixels read back after the lossless PNG round trip match
		// exactly.
		picture.eraseColor(0xff3366cc);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MediaProvider.path = file.getAbsolutePath();
		// "media" is the authority MediaStore content uris use, so the activity's query on the
		// picked uri reaches this provider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// The folder where the tests expect the activity to write temp.jpg and the Screenshot
		// files.
		folder = new File(Environment.getExternalStorageDirectory(), "Photo Locket");
	}

	static DetailActivity open(int pos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("pos", pos);
		// setup runs the activity through create, start and resume and makes it visible. idle then
		// runs the work it posted.
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Robolectric's paused main looper runs queued work only when idled, so every helper calls
		// this after acting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps the slot's add button, picks the picture in the gallery and answers the crop panel. */
	static void pick(DetailActivity activity, int addId, int answerId) {
		click(activity, addId);
		// The activity wraps the pick intent in a chooser, so the real intent is read from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The provider ignores the id at the end of this uri and always answers with the current
		// path.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		idle();
		// A picked picture first shows the crop panel in place of the content.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_crop).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
		click(activity, answerId);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_crop).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_content).getVisibility());
	}

	static DetailActivity filled() {
		DetailActivity activity = open(0);
		pick(activity, R.id.img_add1, R.id.Button_crop);
		pick(activity, R.id.img_add2, R.id.Button_crop);
		return activity;
	}

	static int placed(DetailActivity activity) {
		// Reads the PhotoSortrView's private photos list, because the view exposes no count.
		return ReflectionHelpers.<List<?>> getField(activity.findViewById(R.id.photosortr), "photos").size();
	}

	/** Runs an effect and waits for its worker thread to hand a new result to img_user. */
	static Bitmap effect(DetailActivity activity, int id) throws InterruptedException {
		ImageView user = (ImageView) activity.findViewById(R.id.img_user);
		Drawable shown = user.getDrawable();
		click(activity, id);
		// Polls up to 500 times at 10 ms each, about five seconds, idling the looper each time so
		// the worker's result can be posted back. It then returns whatever is shown, even if
		// nothing changed.
		for (int i = 0; i < 500 && user.getDrawable() == shown; i++) {
			Thread.sleep(10);
			idle();
		}
		return ((BitmapDrawable) user.getDrawable()).getBitmap();
	}

	@Test
	public void picksTheLayoutAndFrameOfEachGroup() {
		int[] layouts = { R.layout.activity_detail_a, R.layout.activity_detail_b, R.layout.activity_detail_c,
				R.layout.activity_detail_d };
		for (int group = 0; group < 4; group++) {
			// Positions 2, 8, 14 and 20 each fall in a different block of six, and each block maps
			// to one layout.
			int pos = group * 6 + 2;
			DetailActivity activity = open(pos);
			assertEquals(layouts[group], Constant.layoutId);
			View user = activity.findViewById(R.id.img_user);
			assertEquals(Constant.image_device[pos], shadowOf(user.getBackground()).getCreatedFromResId());
		}
		// With the large qualifier the activity counts as a tablet and takes its frame from
		// image_big instead of image_device.
		RuntimeEnvironment.setQualifiers("large");
		DetailActivity activity = open(20);
		assertTrue(activity.isTablet(activity));
		View user = activity.findViewById(R.id.img_user);
		assertEquals(Constant.image_big[20], shadowOf(user.getBackground()).getCreatedFromResId());
	}

	@Test
	public void placesPicturesOnlyWhenCropped() {
		DetailActivity activity = open(8);
		// Cancelling the crop leaves the slot empty and its add button visible.
		pick(activity, R.id.img_add1, R.id.Button_cancel);
		assertEquals(0, placed(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_add1).getVisibility());

		click(activity, R.id.img_add1);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Back while the crop panel is open closes only the panel: the activity keeps running and
		// nothing is placed.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(R.id.ll_crop).getVisibility());
		assertFalse(activity.isFinishing());
		assertEquals(0, placed(activity));

		pick(activity, R.id.img_add1, R.id.Button_crop);
		assertEquals(1, placed(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.img_add1).getVisibility());
		// Once slot one is filled, its add button hides and the second slot's button shows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_add2).getVisibility());

		// Without a DATA column the pick yields no path, so no crop panel opens and the count
		// stays at 1.
		MediaProvider.path = null;
		click(activity, R.id.img_add2);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_crop).getVisibility());
		assertEquals(1, placed(activity));
	}

	@Test
	public void removesTheLastPictureUntilAnEffectRuns() throws Exception {
		DetailActivity activity = filled();
		// Removal takes the last picture and shows its slot's add button again, second slot first.
		click(activity, R.id.img_remove_selection);
		assertEquals(1, placed(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_add2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.img_add1).getVisibility());
		click(activity, R.id.img_remove_selection);
		assertEquals(0, placed(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_add1).getVisibility());

		activity = filled();
		// Once any effect has run, removal is refused with a toast and both pictures stay.
		effect(activity, R.id.img_effect_6);
		click(activity, R.id.img_remove_selection);
		assertEquals(2, placed(activity));
		assertEquals("Effect is apply, you can not remove selection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appliesEffectsOnlyWithBothSlotsFilled() throws Exception {
		DetailActivity activity = open(0);
		click(activity, R.id.img_effect);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.include_effects).getVisibility());
		click(activity, R.id.img_effect_4);
		// With empty slots an effect only shows a toast, and img_user still has no drawable.
		assertEquals("Select image from gallery or camera", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) activity.findViewById(R.id.img_user)).getDrawable());

		activity = filled();
		Bitmap inverted = effect(activity, R.id.img_effect_4);
		// bm_original is the capture the filters start from. The inverted pixel must be its
		// channel-wise complement, as in 0xffffff - 0x3366cc = 0xcc9933.
		Bitmap capture = activity.bm_original;
		assertEquals(capture.getWidth(), inverted.getWidth());
		int x = capture.getWidth() / 2, y = capture.getHeight() / 2;
		int original = capture.getPixel(x, y);
		assertEquals(0xffffff - (original & 0xffffff), inverted.getPixel(x, y) & 0xffffff);
		// Saving captures the filtered screen; filters and restore still start from the first capture.
		click(activity, R.id.img_save);
		// Inverting again after saving gives the same pixel as the first inversion, so the filter
		// started from the first capture, not from the saved filtered screen.
		assertEquals(inverted.getPixel(x, y), effect(activity, R.id.img_effect_4).getPixel(x, y));
		// Effect 5 restores that first capture's pixel unchanged.
		assertEquals(original, effect(activity, R.id.img_effect_5).getPixel(x, y));
	}

	@Test
	public void savesSharesAndCloses() throws Exception {
		DetailActivity activity = filled();
		click(activity, R.id.img_share);
		// Sharing writes temp.jpg into the app folder and sends it as a file uri wrapped in a
		// chooser.
		File temp = new File(folder, "temp.jpg");
		assertNotNull(BitmapFactory.decodeFile(temp.getAbsolutePath()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
		int shared = BitmapFactory.decodeFile(temp.getAbsolutePath()).getPixel(100, 100);
		// Every share captures the screen again: after inversion, the same pixel of the rewritten
		// temp.jpg must differ.
		effect(activity, R.id.img_effect_4);
		click(activity, R.id.img_share);
		assertNotEquals(shared, BitmapFactory.decodeFile(temp.getAbsolutePath()).getPixel(100, 100));

		click(activity, R.id.img_save);
		assertEquals("Save Image successfully", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.img_done);
		assertTrue(activity.isFinishing());
		// Saved files are named Screenshot- followed by digits and .jpg; at least one must exist,
		// and each must decode.
		File[] saved = folder.listFiles((dir, name) -> name.matches("Screenshot-\\d+\\.jpg"));
		assertTrue(saved.length >= 1);
		for (File file : saved)
			assertNotNull(BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	@Test
	public void setsTheWallpaperOnlyWithBothSlotsFilled() throws Exception {
		WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		DetailActivity activity = open(0);
		// Without both slots filled no wallpaper is set, and a toast says why.
		click(activity, R.id.img_wallpaper);
		assertEquals("Select image from gallery or camera to set image as wallpaper", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

		activity = filled();
		effect(activity, R.id.img_effect_4);
		click(activity, R.id.img_wallpaper);
		assertEquals("Set wallpaper successfully!", ShadowToast.getTextOfLatestToast());
		// The wallpaper is the filtered screen as shown, not the capture the filter started from.
		Bitmap set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertNotEquals(activity.bm_original.getPixel(100, 100), set.getPixel(100, 100));
		// takeScreenshot reproduces the screen as shown, and it must match the wallpaper at the
		// same pixel.
		assertEquals(activity.takeScreenshot().getPixel(100, 100), set.getPixel(100, 100));
	}
}
