/*
 * Confirms that MainActivity is the launcher activity, that its grid has one thumbnail per frame
 * (24) showing the Constant.image entry at that position, and that tapping position 7 starts
 * DetailActivity with pos 7.
 */
package com.app.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.util.Constant;
import com.ixretro.lovelocketwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheFramesAndOpensTheTappedOne() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.grid_frame);
		assertEquals(24, grid.getAdapter().getCount());
		// getView with a null convertView builds a new ImageView.
		ImageView thumb = (ImageView) grid.getAdapter().getView(7, null, grid);
		assertEquals(Constant.image[7], shadowOf(thumb.getDrawable()).getCreatedFromResId());

		// performItemClick calls the listener directly, so no touch event is needed.
		grid.performItemClick(thumb, 7, 7);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("pos", -1));
	}
}
