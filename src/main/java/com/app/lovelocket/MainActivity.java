/*
 * Shows every entry of Constant.image as a grid thumbnail. Tapping one starts DetailActivity with
 * the tapped index as the int extra "pos".
 */
package com.app.lovelocket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.util.Constant;
import com.ixretro.lovelocketwallpaper.R;

/**
 * The gallery of frames; a tap opens that frame in the editor.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	GridView grid_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		grid_frame = (GridView) findViewById(R.id.grid_frame);
		grid_frame.setAdapter(new FrameAdapter());
		grid_frame.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DetailActivity.class);
		// DetailActivity reads the position under this key, so the two must match.
		intent.putExtra("pos", position);
		startActivity(intent);
	}

	/**
	 * Item ids are positions, so the grid's click position and the Constant.image index always
	 * coincide.
	 */
	private class FrameAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Constant.image.length;
		}

		@Override
		public Object getItem(int position) {
			return Constant.image[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused and only its image is swapped. Only new views need
			// setAdjustViewBounds, which lets a thumbnail keep its aspect ratio.
			ImageView img = (ImageView) convertView;
			if (img == null) {
				img = new ImageView(MainActivity.this);
				img.setAdjustViewBounds(true);
			}
			img.setImageResource(Constant.image[position]);
			return img;
		}
	}
}
