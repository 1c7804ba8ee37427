/*
 * Covers SettingActivity. It lists the saved pictures in the app folder and deletes one only after
 * a confirming dialog. It stores the frame-duration spinner choice through Settings, where the
 * wallpaper engine reads it. Its create button opens MainActivity, and its label has a font other
 * than the default. picture is also used by LoveWallpaperServiceTest to seed the folder.
 */
package com.app.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.util.Settings;
import com.ixretro.lovelocketwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** Writes a small JPEG of one colour into the app folder. */
	static File picture(String name, int color) throws Exception {
		// The same folder the activity and the wallpaper engine read.
		File folder = new File(Environment.getExternalStorageDirectory(), "Photo Locket");
		folder.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Taps the first listed picture, presses the given dialog button and drains the looper so the
	 * answer's work runs.
	 */
	static void answer(LinearLayout ll_img, int which) {
		ll_img.getChildAt(0).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deletesASavedPictureOnlyWhenConfirmed() throws Exception {
		File first = picture("Screenshot-1.jpg", 0xffff0000);
		File second = picture("Screenshot-2.jpg", 0xff0000ff);
		File temp = picture("temp.jpg", 0xff00ff00);
		// A non-picture file in the folder must not be listed.
		new File(first.getParent(), "notes.txt").createNewFile();
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		LinearLayout ll_img = (LinearLayout) activity.findViewById(R.id.ll_img);
		// Opening the screen removes temp.jpg, and only the two Screenshot files get a row.
		assertFalse(temp.exists());
		assertEquals(2, ll_img.getChildCount());

		answer(ll_img, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(first.exists() && second.exists());
		assertEquals(2, ll_img.getChildCount());

		// The row's tag holds the file name, used to check that exactly the tapped file was
		// deleted.
		String tapped = ll_img.getChildAt(0).getTag().toString();
		answer(ll_img, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ll_img.getChildCount());
		assertFalse(new File(first.getParent(), tapped).exists());
		// Exactly one of the two pictures remains.
		assertTrue(first.exists() != second.exists());
	}

	@Test
	public void keepsTheChosenFrameDurationForTheWallpaper() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		((Spinner) activity.findViewById(R.id.spinner_frame_duration)).setSelection(3);
		// The spinner's selection listener runs only when the looper idles, and that is when the
		// index is saved.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, Settings.getInstance(activity).getTimeDurationIndex());

		// A new activity restores the saved index: index 3 reads "5 Second", and the engine's
		// frameDuration becomes 5000 ms.
		activity = Robolectric.setupActivity(SettingActivity.class);
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_frame_duration);
		assertEquals("5 Second", spinner.getSelectedItem());
		Object engine = Robolectric.setupService(LoveWallpaperService.class).onCreateEngine();
		assertEquals(5000, (int) ReflectionHelpers.getField(engine, "frameDuration"));
	}

	@Test
	public void createsAPhotoAndShowsTheFont() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.btn_create_photo).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Typeface font = ((TextView) activity.findViewById(R.id.txt_frame_duration)).getTypeface();
		// The label's typeface must be set and differ from the default.
		assertNotEquals(Typeface.DEFAULT, font);
		assertNotEquals(null, font);
	}
}
