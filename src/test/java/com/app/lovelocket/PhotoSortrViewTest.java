/*
 * Exercises PhotoSortrView's touch handling with hand-built MotionEvents and reads the results by
 * drawing the view into a 200x200 bitmap. Two overlapping 20x20 pictures are dragged, pinched and
 * removed.
 */
package com.app.lovelocket;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {

	/** A touch event with one finger per pair of coordinates. */
	static void touch(PhotoSortrView view, int action, float... xy) {
		// Pointer ids run 0, 1 and so on in argument order; the event time, meta state and flags
		// are all 0.
		int count = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static int pixel(PhotoSortrView view, int x, int y) {
		Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	static BitmapDrawable picture(int color) {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new BitmapDrawable(null, bitmap);
	}

	@Test
	public void dragsAndScalesTheTopmostPicture() {
		PhotoSortrView view = new PhotoSortrView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 200, 200);
		// removeImage on an empty view must do nothing.
		view.removeImage();
		view.addImages(null, picture(Color.BLUE), 50, 50);
		// Red at (55, 55) overlaps blue at (50, 50) and is on top, so a touch at (52, 52) picks
		// red.
		view.addImages(null, picture(Color.RED), 55, 55);

		touch(view, MotionEvent.ACTION_DOWN, 52, 52);
		// A move of (50, 40) puts red's centre at (105, 95), while blue stays at (50, 50).
		touch(view, MotionEvent.ACTION_MOVE, 102, 92);
		touch(view, MotionEvent.ACTION_UP, 102, 92);
		assertEquals(Color.RED, pixel(view, 105, 95));
		assertEquals(Color.BLUE, pixel(view, 50, 50));

		touch(view, MotionEvent.ACTION_DOWN, 100, 95);
		// A second finger at (110, 95) starts a pinch with the fingers 10 apart.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 95, 110, 95);
		// Spreading the fingers to 20 apart doubles red to 40x40 around (105, 95), so it now spans
		// y 75 to 115 and (105, 76) is red.
		touch(view, MotionEvent.ACTION_MOVE, 95, 95, 115, 95);
		assertEquals(Color.RED, pixel(view, 105, 76));

		view.removeImage();
		// Removing the newest picture leaves the area where red was transparent.
		assertEquals(0, pixel(view, 105, 95));
		assertEquals(Color.BLUE, pixel(view, 50, 50));
	}
}
