/*
 * A TextView that sets its typeface from an asset file named by the fontName layout attribute plus
 * ".TTF". Both attribute constructors read fontName before calling init. The code-only constructor
 * passes null attributes, so it keeps the default typeface.
 */
package com.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixretro.lovelocketwallpaper.R;

public class FontRegular extends TextView {

	public FontRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontRegular, defStyle, 0);
		fontName = a.getString(R.styleable.FontRegular_fontName);
		a.recycle();
		init(attrs);
	}

	private String fontName;

	public FontRegular(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontRegular);
		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			// Only attributes set in the layout are visited.
			case R.styleable.FontRegular_fontName:
				fontName = a.getString(attr);
				break;
			default:
				break;
			}
		}
		a.recycle();
		init(attrs);
	}

	public FontRegular(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		// Layout previews skip asset loading.
		if (!isInEditMode()) {
			if (attrs != null) {
				if (fontName != null && !fontName.isEmpty()) {
					// A fontName of Script loads the asset Script.TTF. An empty or absent
					// attribute leaves the default typeface.
					Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName + ".TTF");
					setTypeface(myTypeface);
				}
			}
		}
	}
}
