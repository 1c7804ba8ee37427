/*
 * Colour filters that work pixel by pixel. Each public method copies the source's pixels into an
 * int array with getPixels, rewrites every ARGB value in one pass, and wraps the array in a fresh
 * bitmap with toBitmap. The class keeps no state between calls, so the filters are independent of
 * each other and of call order. Every filter leaves alpha as read and changes only the colour
 * channels.
 */
package com.app.lovelocket;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Each filter returns a new ARGB_8888 bitmap of the source's size, keeps alpha and leaves the
 * source as it is.
 */
public class ImageFilters {

	// Each of R, G and B is multiplied by the same channel of shadingColor / 255.
	public Bitmap applyShadingFilter(Bitmap source, int shadingColor) {
		// The integer division truncates. With shadingColor 0xff00ffff and pixel (200, 100, 50),
		// red becomes 200*0/255 = 0, while green and blue keep 100 and 50.
		int[] pixels = getPixels(source);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), Color.red(c) * Color.red(shadingColor) / 255,
					Color.green(c) * Color.green(shadingColor) / 255, Color.blue(c) * Color.blue(shadingColor) / 255);
		}
		return toBitmap(source, pixels);
	}

	// type 1 raises red, 2 green, 3 blue by percent, capped at 255.
	public Bitmap applyBoostEffect(Bitmap source, int type, float percent) {
		int[] pixels = getPixels(source);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			// Any other type changes no channel, so the result is a plain copy of the pixels.
			if (type == 1)
				r = boost(r, percent);
			else if (type == 2)
				g = boost(g, percent);
			else if (type == 3)
				b = boost(b, percent);
			pixels[i] = Color.argb(Color.alpha(c), r, g, b);
		}
		return toBitmap(source, pixels);
	}

	public Bitmap applyInvertEffect(Bitmap source) {
		int[] pixels = getPixels(source);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c));
		}
		return toBitmap(source, pixels);
	}

	public Bitmap applyGreyscaleEffect(Bitmap source) {
		int[] pixels = getPixels(source);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// A weighted sum that favours green, truncated by the cast. For (200, 100, 50) it
			// gives 59.8 + 58.7 + 5.7 = 124.2, so the grey is 124.
			int grey = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			pixels[i] = Color.argb(Color.alpha(c), grey, grey, grey);
		}
		return toBitmap(source, pixels);
	}

	// The hue is multiplied by level and wrapped into 0-360; saturation and value stay.
	public Bitmap applyHueFilter(Bitmap source, int level) {
		int[] pixels = getPixels(source);
		float[] hsv = new float[3];
		for (int i = 0; i < pixels.length; i++) {
			Color.colorToHSV(pixels[i], hsv);
			// A level of 1 keeps the hue. A level of 2 leaves red's 0 at 0 and turns orange's 20
			// into 40.
			hsv[0] = (hsv[0] * level) % 360;
			pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
		}
		return toBitmap(source, pixels);
	}

	private int boost(int value, float percent) {
		// For 200 with percent 40 the result is (int)(200*1.4) = 280, clipped to 255. For 50 with
		// percent 67 it is 83.5, truncated to 83.
		return Math.min(255, (int) (value * (1 + percent / 100)));
	}

	private int[] getPixels(Bitmap source) {
		int[] pixels = new int[source.getWidth() * source.getHeight()];
		// The stride equals the width, so row y starts at index y*width. toBitmap writes the array
		// back with the same layout.
		source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		return pixels;
	}

	private Bitmap toBitmap(Bitmap source, int[] pixels) {
		// A new ARGB_8888 bitmap is always created whatever the source's config, so the source is
		// never written to.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		return result;
	}
}
