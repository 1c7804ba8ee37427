/*
 * Settings screen for the wallpaper: it shows thumbnails of the pictures in the app folder on
 * external storage, lets the user delete one after a confirmation dialog, and stores the chosen
 * frame-duration index through Settings. fillUpList builds the list in onCreate and rebuilds it
 * after each deletion. Each row is tagged with its file name, so the click handler knows which
 * file to remove. A button opens MainActivity, and a banner ad and an interstitial ad are
 * requested on creation.
 */
package com.app.lovelocket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.app.util.Constant;
import com.app.util.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixretro.lovelocketwallpaper.R;

import java.io.File;

public class SettingActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	LinearLayout ll_img;
	InterstitialAd mInterstitialAd;
	AdRequest.Builder adRequestBuilder;
	Settings setting;
	Spinner spinner_frame_duration;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.btn_create_photo).setOnClickListener(this);
		setting=Settings.getInstance(this);
		spinner_frame_duration=(Spinner)findViewById(R.id.spinner_frame_duration);
		ArrayAdapter<String> frame_duration =  new ArrayAdapter<String>(this,R.layout.list_spinner_item, Constant.time_frame_name);
		spinner_frame_duration.setAdapter(frame_duration);
		spinner_frame_duration.setOnItemSelectedListener(this);
		// Preselects the stored index; the same index selects the entry of
		// Constant.time_frame_duration that the wallpaper engine uses.
		spinner_frame_duration.setSelection(setting.getTimeDurationIndex());
		ll_img=(LinearLayout)findViewById(R.id.ll_img);
		fillUpList();
		
		// The banner in the layout is loaded with a default request, separate from the
		// interstitial below.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Prepare an interstitial ad that is shown as soon as it has loaded
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		adRequestBuilder = new AdRequest.Builder();
		mInterstitialAd.loadAd(adRequestBuilder.build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
			}

			@Override
			public void onAdClosed() {
			}
		});
	}
	private File getBasePath() {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		String folder=getString(com.edmodo.cropper.R.string.app_name);
		File myDir = new File(root + "/"+folder+"/");
		myDir.mkdirs();
		return myDir;
	}
	private String getBasePathString() {
		String root = Environment.getExternalStorageDirectory().toString();
		String folder=getString(com.edmodo.cropper.R.string.app_name);
		return root + "/"+folder+"/";
	}
	private void fillUpList(){
		// A leftover temp.jpg is deleted first, so it is not listed as a thumbnail.
		File file=new File(getBasePathString()+ "temp" + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		
		// Old rows are removed so that a rebuild after a deletion does not duplicate entries.
		ll_img.removeAllViewsInLayout();
		File path = getBasePath();
		File[] files = path.listFiles();
		for (int i = 0; i < files.length; i++) {
			View lst_item_view=getLayoutInflater().inflate(R.layout.list_item_image_horizontalview, null);
			
			lst_item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String filename = v.getTag().toString();
					showDeleteAlert(filename);
				}
			});
			ImageView img_image=(ImageView)lst_item_view.findViewById(R.id.img_image);
			// Files that aren't pictures, and folders, decode to null and get no thumbnail.
			Bitmap bitTemp=BitmapFactory.decodeFile(files[i].getAbsolutePath());
			if(bitTemp==null)continue;
			Bitmap bitTempResize=getResizeBitmap(bitTemp);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitTempResize);
			img_image.setBackgroundDrawable(bitmapDrawable);
			// The tag holds only the file name; the delete handler adds the folder path in front
			// of it.
			lst_item_view.setTag(files[i].getName());
			ll_img.addView(lst_item_view);
		}
	}
	/**
	 * Thumbnails are 250 px wide and keep the aspect ratio: 1000x500 gets factor 0.25 and becomes
	 * 250x125.
	 */
	public Bitmap getResizeBitmap(Bitmap imgScale) {
		 float width = imgScale.getWidth(); 
		  float factor = 250 / width; 
		  return Bitmap.createScaledBitmap(imgScale, (int) (imgScale.getWidth()*factor), (int) (imgScale.getHeight()*factor), true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_photo:
			// Opens MainActivity; fillUpList runs only in onCreate and after deletions, so this
			// list is not rebuilt when the user returns unless the activity is recreated.
			startActivity(new Intent(this, MainActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long id) {
		// Stores the picked position; the wallpaper reads it again on each draw, so the new
		// duration applies from its next frame.
		setting.setTimeDurationIndex(position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	private void showDeleteAlert(final String filename) {
		AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle("Delete Alert");

		// Setting Dialog Icon
		alertDialog.setIcon(com.nineoldandroids.R.drawable.ic_launcher);

		// Setting Dialog Message
		alertDialog.setMessage("Do you really want to delete this item?");

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds the path from the folder and the tagged name, then rebuilds the
						// list so the removed thumbnail disappears.
						File file=new File(getBasePathString()+ filename);
						if (file.exists()) {
							file.delete();
						}
						fillUpList();
					}
				});
		// Setting Cancel Button
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// Showing Alert Message
		alertDialog.show();
	}
}
