/*
 * Checks each ImageFilters method on a 2x1 bitmap holding (200, 100, 50) and pure red, against
 * values worked out by hand. It also checks that the output is ARGB_8888 and that the source pixel
 * is unchanged.
 */
package com.app.lovelocket;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {

	@Test
	public void eachFilterKeepsAlphaAndTheSource() {
		Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		source.setPixel(0, 0, Color.argb(255, 200, 100, 50));
		source.setPixel(1, 0, Color.argb(255, 255, 0, 0));
		ImageFilters filters = new ImageFilters();

		Bitmap shaded = filters.applyShadingFilter(source, 0xff00ffff);
		assertEquals(Color.argb(255, 0, 100, 50), shaded.getPixel(0, 0));
		// Red 200*1.4 = 280 is capped at 255.
		Bitmap boosted = filters.applyBoostEffect(source, 1, 40);
		assertEquals(Color.argb(255, 255, 100, 50), boosted.getPixel(0, 0));
		// Blue 50*1.67 = 83.5 truncates to 83.
		assertEquals(Color.argb(255, 200, 100, 83), filters.applyBoostEffect(source, 3, 67).getPixel(0, 0));
		// Each channel becomes 255 minus itself.
		assertEquals(Color.argb(255, 55, 155, 205), filters.applyInvertEffect(source).getPixel(0, 0));
		// 0.299*200 + 0.587*100 + 0.114*50 = 124.2, truncated to 124.
		assertEquals(Color.argb(255, 124, 124, 124), filters.applyGreyscaleEffect(source).getPixel(0, 0));
		// Red's hue 0 stays; orange's 20 becomes 40.
		Bitmap hue = filters.applyHueFilter(source, 2);
		assertEquals(Color.argb(255, 255, 0, 0), hue.getPixel(1, 0));
		float[] hsv = new float[3];
		Color.colorToHSV(hue.getPixel(0, 0), hsv);
		// The tolerance of 1 absorbs rounding through the int colour.
		assertEquals(40, hsv[0], 1);

		assertEquals(Bitmap.Config.ARGB_8888, shaded.getConfig());
		assertEquals(Color.argb(255, 200, 100, 50), source.getPixel(0, 0));
	}
}
