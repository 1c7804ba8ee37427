/*
 * Keeps a list of positioned, scaled drawables and paints them in list order, so later additions
 * sit on top. On ACTION_DOWN the touch handling picks the topmost picture under the first finger
 * and keeps it in selected until the gesture ends. A move either translates that picture by the
 * finger's delta or, once a second finger is down, scales it by the ratio of the finger spacing.
 * addImages and removeImage change the list and redraw. removeImage always drops the newest
 * picture, not the selected one.
 */
package com.app.lovelocket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas behind the frame: holds the placed pictures, drawn in the order added. One finger
 * drags the topmost picture under it, two fingers pinch-scale it.
 */
public class PhotoSortrView extends View {

	private final List<Photo> photos = new ArrayList<Photo>();
	private Photo selected;
	/**
	 * lastX and lastY hold the dragging finger's last position. startSpacing and startScale are
	 * captured when a second finger lands, and a startSpacing of 0 means no pinch is under way.
	 */
	private float lastX, lastY, startSpacing, startScale;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Centres the picture on (x, y); a picture larger than half the view's smaller side is scaled
	 * down to it.
	 */
	public void addImages(Context context, Drawable drawable, float x, float y) {
		Photo photo = new Photo();
		photo.drawable = drawable;
		photo.x = x;
		photo.y = y;
		float side = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// max is half the view's smaller side. In a 200x200 view a 400x300 drawable has side 400 >
		// max 100, so it gets scale 0.25. Before layout the size is 0, so max is 0 and the picture
		// stays at scale 1.
		float max = Math.min(getWidth(), getHeight()) / 2f;
		photo.scale = side > max && max > 0 ? max / side : 1;
		photos.add(photo);
		invalidate();
	}

	public void addImages(Context context, Drawable drawable) {
		// Centres on the view only once it has been laid out; before that the centre is (0, 0).
		addImages(context, drawable, getWidth() / 2f, getHeight() / 2f);
	}

	public void removeImage() {
		if (photos.isEmpty())
			return;
		photos.remove(photos.size() - 1);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Photo photo : photos) {
			int w = photo.drawable.getIntrinsicWidth(), h = photo.drawable.getIntrinsicHeight();
			canvas.save();
			canvas.translate(photo.x, photo.y);
			canvas.scale(photo.scale, photo.scale);
			// The bounds are centred on the origin, so translate puts the picture's centre at (x,
			// y) and scale grows it about that centre. w - w/2 keeps odd sizes whole: a width of
			// 21 spans -10 to 11.
			photo.drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
			photo.drawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected = null;
			// Walks from the end of the list so that, where pictures overlap, the one drawn last
			// and therefore on top wins.
			for (int i = photos.size() - 1; i >= 0 && selected == null; i--) {
				if (photos.get(i).contains(event.getX(), event.getY()))
					selected = photos.get(i);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (selected != null && event.getPointerCount() == 2) {
				startSpacing = spacing(event);
				startScale = selected.scale;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected == null)
				break;
			// A startSpacing of 0 means no second finger landed on a selected picture, or it has
			// lifted. In that case the move falls back to dragging by pointer 0, even with two
			// pointers down.
			if (event.getPointerCount() >= 2 && startSpacing > 0) {
				// The scale is relative to the spacing at the start of the pinch: fingers moving
				// from 10 apart to 20 apart double startScale.
				selected.scale = startScale * spacing(event) / startSpacing;
			} else {
				selected.x += event.getX() - lastX;
				selected.y += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			startSpacing = 0;
			// With two fingers, the remaining finger is index 1 when index 0 lifts and index 0
			// otherwise. Resetting lastX and lastY keeps the next move from jumping by the
			// distance between the two fingers.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			break;
		}
		// Always returns true, so the view receives the rest of the gesture even when no picture
		// was hit.
		return true;
	}

	private float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static class Photo {
		Drawable drawable;
		float x, y, scale;

		boolean contains(float px, float py) {
			// A hit test against the axis-aligned box of the scaled picture centred on (x, y).
			return Math.abs(px - x) <= drawable.getIntrinsicWidth() * scale / 2
					&& Math.abs(py - y) <= drawable.getIntrinsicHeight() * scale / 2;
		}
	}
}
