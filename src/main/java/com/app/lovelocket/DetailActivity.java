/*
 * Builds one decorated frame screen. The pos extra picks the layout and background, and the user
 * then pulls up to two gallery pictures into slots. Each picture is cropped in an in-app panel and
 * dropped onto the PhotoSortrView canvas, and the composed canvas can then be filtered, saved,
 * shared or set as wallpaper. Control runs from onClick to a gallery chooser, back through
 * onActivityResult to performCrop, and on to the Button_crop case, which uses imageNum to pick the
 * slot. Wallpaper, save, share and filters all work from copies of the rl_content view, and
 * filters run on worker threads that post their result to img_user on the UI thread.
 */
package com.app.lovelocket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.util.Constant;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixretro.lovelocketwallpaper.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Silences lint's API-level check for the whole class, covering calls such as Display.getSize.
 */
@SuppressLint("NewApi")
public class DetailActivity extends Activity implements OnClickListener {

	/**
	 * Index of the chosen frame, taken from the "pos" extra. It picks the layout through
	 * Constant.getLayoutId and the background from Constant.image_big or Constant.image_device,
	 * and stays 0 when the intent has no extras.
	 */
	int pos;
	/**
	 * Passed as both the width and the height ratio, so the crop box stays square; 10:10 behaves
	 * like 1:1.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	/**
	 * Request codes matched in onActivityResult; onClick here starts only SELECT_FILE requests.
	 */
	private static final int REQUEST_CAMERA = 0;
	private static final int SELECT_FILE = 1;
	private static final int CROP_PIC = 2;
	/**
	 * Latest bitmap from a decode or a filter; each filter result is stored here just before it is
	 * shown in img_user.
	 */
	Bitmap bm_gallery_camera = null;
	ProgressDialog progress;
	View rootView;
	/**
	 * Cached canvas capture that every filter starts from, so a second filter works on the same
	 * capture instead of stacking on the first. Set back to null on each new pick so the next
	 * filter captures again.
	 */
	Bitmap bm_original = null;
	/**
	 * 0 until a slot is tapped, then 1 or 2; it also selects which margin dimens getImageXPos and
	 * getImageYPos read.
	 */
	int imageNum = 0;
	InterstitialAd mInterstitialAd;

	AdRequest.Builder adRequestBuilder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pos = extras.getInt("pos");
		}
		displayScreenSize();
		// Every view looked up below must exist in each layout that Constant.getLayoutId can
		// return for pos.
		setContentView(Constant.getLayoutId(pos));

		progress = new ProgressDialog(this);
		progress.setMessage("Please wait...");
		img_user = (ImageView) findViewById(R.id.img_user);
		img_add1 = (ImageView) findViewById(R.id.img_add1);
		img_add2 = (ImageView) findViewById(R.id.img_add2);
		// Same choice as in the remove and camera paths: large and extra-large screens get the
		// image_big entry, all others image_device.
		if(isTablet(DetailActivity.this)){
			img_user.setBackgroundResource(Constant.image_big[pos]);
		}
		else{
			img_user.setBackgroundResource(Constant.image_device[pos]);
		}
		findViewById(R.id.img_share).setOnClickListener(this);
		findViewById(R.id.img_remove_selection).setOnClickListener(this);
		findViewById(R.id.img_done).setOnClickListener(this);
		findViewById(R.id.img_wallpaper).setOnClickListener(this);
		findViewById(R.id.img_effect).setOnClickListener(this);
		findViewById(R.id.img_save).setOnClickListener(this);
		findViewById(R.id.img_add1).setOnClickListener(this);
		findViewById(R.id.img_add2).setOnClickListener(this);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// Locks the crop frame to a square before any picture is loaded into it.
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
				DEFAULT_ASPECT_RATIO_VALUES);
		findViewById(R.id.img_effect_1).setOnClickListener(this);
		findViewById(R.id.img_effect_2).setOnClickListener(this);
		findViewById(R.id.img_effect_3).setOnClickListener(this);
		findViewById(R.id.img_effect_4).setOnClickListener(this);
		findViewById(R.id.img_effect_5).setOnClickListener(this);
		findViewById(R.id.img_effect_6).setOnClickListener(this);
		findViewById(R.id.img_effect_7).setOnClickListener(this);
		findViewById(R.id.img_effect_8).setOnClickListener(this);
		findViewById(R.id.img_effect_9).setOnClickListener(this);
		findViewById(R.id.Button_crop).setOnClickListener(this);
		findViewById(R.id.Button_cancel).setOnClickListener(this);
		// A single filter instance shared by all effect cases; its methods are called from worker
		// threads.
		imgFilter = new ImageFilters();
		photoSorter = (PhotoSortrView) findViewById(R.id.photosortr);
		//adds banner
        AdView adView = (AdView) this.findViewById(R.id.adView);
        // The banner gets a plain request with no targeting.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        
        // interstitial
   //--- initializing Interstitial Ads
    	mInterstitialAd = new InterstitialAd(this);
    	// The interstitial's unit id comes from the string resources.
    	mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
    	adRequestBuilder = new AdRequest.Builder();

    	//--- Loading Ads 
    	mInterstitialAd.loadAd(adRequestBuilder.build());
    	// The interstitial is shown as soon as loading finishes, with no user action needed.
    	mInterstitialAd.setAdListener(new AdListener() {
    	    @Override
    	    public void onAdLoaded() {
    	       //--- Showing the loaded Ad
    	       mInterstitialAd.show();
    	    }

    	    // Nothing is loaded again after closing, so each creation of this activity shows at
    	    // most one interstitial.
    	    @Override
    	    public void onAdClosed() {
    	      
    	    }

    	});
	}

	/**
	 * Reads the display size in pixels and only writes width and height to the error log under the
	 * tag "X:".
	 */
	private void displayScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		Log.e("X:",width+"");
		Log.e("X:",height+"");
		
	}
	
	/**
	 * Masks screenLayout down to its size bits and compares them with the LARGE and XLARGE
	 * constants. A normal phone screen gives false and a large one gives true.
	 */
	public boolean isTablet(Context context) {
		// Large and extra-large screens get the big background set.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Captures only when there is no cached capture. Filters keep using one capture until a new
	 * pick clears bm_original.
	 */
	private Bitmap takeCurrentBitmap() {
		if (bm_original != null) {
			return bm_original;
		}
		bm_original = takeScreenshot();
		return bm_original;
	}

	/**
	 * Takes a fresh capture instead of bm_original, so the wallpaper follows the view's current
	 * drawing. An IOException from setBitmap is reported by toast, not thrown.
	 */
	private void setWallPaper() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		try {
			wallpaperManager.setBitmap(takeScreenshot());
			Toast.makeText(this, "Set wallpaper successfully!",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Set wallpaper failed!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * While the crop panel is open, back acts like Button_cancel: the picture is dropped and the
	 * editor panels return. Otherwise back leaves as normal.
	 */
	@Override
	public void onBackPressed() {
		if (findViewById(R.id.ll_crop).getVisibility() == View.VISIBLE) {
			findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_crop).setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}

	/**
	 * Builds a bitmap that is larger by twice the border on each axis and draws the source at
	 * (borderSize, borderSize) over a white fill. A 100x80 bitmap with border 5 gives 110x90.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize
				* 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}

	/**
	 * Picks the left margin dimen that matches both the current layout (a to d, through
	 * Constant.layoutId) and the slot in imageNum. A layout outside a to d, or imageNum 0, leaves
	 * the margin at 0.
	 */
	private float getImageXPos() {
		float xPos = 0;
		if (imageNum == 1) {
			if (Constant.layoutId == R.layout.activity_detail_a)
				xPos = getResources().getDimension(R.dimen.a_img1_margin_left);
			else if (Constant.layoutId == R.layout.activity_detail_b)
				xPos = getResources().getDimension(R.dimen.b_img1_margin_left);
			else if (Constant.layoutId == R.layout.activity_detail_c)
				xPos = getResources().getDimension(R.dimen.c_img1_margin_left);
			else if (Constant.layoutId == R.layout.activity_detail_d)
				xPos = getResources().getDimension(R.dimen.d_img1_margin_left);
		} else if (imageNum == 2) {
			if (Constant.layoutId == R.layout.activity_detail_a)
				xPos = getResources().getDimension(R.dimen.a_img2_margin_left);
			else if (Constant.layoutId == R.layout.activity_detail_b)
				xPos = getResources().getDimension(R.dimen.b_img2_margin_left);
			else if (Constant.layoutId == R.layout.activity_detail_c)
				xPos = getResources().getDimension(R.dimen.c_img2_margin_left);
			else if (Constant.layoutId == R.layout.activity_detail_d)
				xPos = getResources().getDimension(R.dimen.d_img2_margin_left);
		}
		// Adds half of img_add1's width for either slot. getWidth returns an int, so the half is
		// rounded down before it becomes a float: 121 gives 60, so a 40px margin yields 100.
		return xPos + img_add1.getWidth() / 2;
	}

	/**
	 * Mirrors getImageXPos with the top-margin dimens and half of img_add1's height.
	 */
	private float getImageYPos() {
		float yPos = 0;
		if (imageNum == 1) {
			if (Constant.layoutId == R.layout.activity_detail_a)
				yPos = getResources().getDimension(R.dimen.a_img1_margin_top);
			else if (Constant.layoutId == R.layout.activity_detail_b)
				yPos = getResources().getDimension(R.dimen.b_img1_margin_top);
			else if (Constant.layoutId == R.layout.activity_detail_c)
				yPos = getResources().getDimension(R.dimen.c_img1_margin_top);
			else if (Constant.layoutId == R.layout.activity_detail_d)
				yPos = getResources().getDimension(R.dimen.d_img1_margin_top);
		} else if (imageNum == 2) {
			if (Constant.layoutId == R.layout.activity_detail_a)
				yPos = getResources().getDimension(R.dimen.a_img2_margin_top);
			else if (Constant.layoutId == R.layout.activity_detail_b)
				yPos = getResources().getDimension(R.dimen.b_img2_margin_top);
			else if (Constant.layoutId == R.layout.activity_detail_c)
				yPos = getResources().getDimension(R.dimen.c_img2_margin_top);
			else if (Constant.layoutId == R.layout.activity_detail_d)
				yPos = getResources().getDimension(R.dimen.d_img2_margin_top);
		}
		return yPos + img_add1.getHeight() / 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add1:
			// imageNum is set when the picker opens. The crop step later reads it to decide which
			// slot receives the picture, and sets that slot's flag.
			imageNum = 1;
			// Hides the effects panel so it is not left open behind the chooser.
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			// Asks for a picture from the external image store through a chooser. The answer
			// returns to onActivityResult as SELECT_FILE.
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, "Select File"), SELECT_FILE);
			break;
		case R.id.img_add2:
			imageNum = 2;
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent1.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent1, "Select File"), SELECT_FILE);
			break;
		case R.id.img_remove_selection:
			// Removal is refused once any filter has run, since the filtered result lives in
			// img_user rather than on the PhotoSortrView canvas.
			if (!isEffectApply) {
				// Clears slot 2 first whenever it is filled, so with both slots filled the first
				// tap brings back img_add2 and the second brings back img_add1.
				photoSorter.removeImage();
				if (isImage2) {
					isImage2 = false;
					img_add2.setVisibility(View.VISIBLE);
				} else if (isImage1) {
					isImage1 = false;
					img_add1.setVisibility(View.VISIBLE);
				}
				// Resets img_user's background to the frame image.
				if(isTablet(DetailActivity.this)){
					img_user.setBackgroundResource(Constant.image_big[pos]);
				}
				else{
					img_user.setBackgroundResource(Constant.image_device[pos]);
				}
			} else {
				Toast.makeText(this,
						"Effect is apply, you can not remove selection",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_wallpaper:
			// Both add buttons are hidden only after both slots have been filled through
			// Button_crop, so a wallpaper needs two pictures.
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE)
				setWallPaper();
			else
				Toast.makeText(
						this,
						"Select image from gallery or camera to set image as wallpaper",
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.img_share:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			// Writes the canvas as it is now to temp.jpg, so a later share never sends an older
			// picture.
			saveBitmap(takeScreenshot(), true);
			// filePath has just been set by saveBitmap, so the chooser receives the temp.jpg
			// written above.
			initShareIntent("Salvar app");
			break;
		case R.id.img_save:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			// Saves under a random name each time, and a toast reports success.
			saveBitmap(takeScreenshot(), false);
			break;
		case R.id.img_effect:
			// Toggles the effects panel between shown and hidden.
			if (findViewById(R.id.include_effects).getVisibility() == View.GONE)
				findViewById(R.id.include_effects).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.include_effects).setVisibility(View.GONE);
			break;
		case R.id.img_done:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			// Saves the canvas as it is now, then closes the screen.
			saveBitmap(takeScreenshot(), false);
			finish();
			break;
		case R.id.Button_crop:
			// Puts back the editor panels that performCrop hid.
			findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_crop).setVisibility(View.GONE);
			// The crop frame's area is cut from the picture loaded by performCrop.
			Bitmap croppedImage = cropImageView.getCroppedImage();
			if(imageNum==1){
				// Places the cropped picture at the slot's dimen position plus half the add
				// button's size, hides that slot's button and marks the slot filled.
				photoSorter.addImages(this, new BitmapDrawable(getResources(),croppedImage),getImageXPos(),getImageYPos());
				img_add1.setVisibility(View.GONE);
				isImage1 = true;
			}
			else if (imageNum ==2){
				photoSorter.addImages(this, new BitmapDrawable(getResources(),croppedImage),getImageXPos(),getImageYPos());
				img_add2.setVisibility(View.GONE);
				isImage2 = true;
			}
			break;
		case R.id.Button_cancel:
			// Drops the cropped picture: the slot stays empty and its add button stays visible.
			findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_crop).setVisibility(View.GONE);
			break;

		case R.id.img_effect_1:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			// Every filter case follows the same pattern. The canvas is captured and the dialog
			// shown on the UI thread, the filter runs on a worker thread, and the result is posted
			// back to img_user.
			// isEffectApply becomes true at once, before the worker finishes.
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				// Captured here, on the UI thread, because it reads the view's drawing cache. The
				// worker only receives the finished bitmap.
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						// Shading with the ARGB value given; the ninth effect passes Color.GREEN
						// and the eighth another ARGB value.
						final Bitmap thePic = imgFilter.applyShadingFilter(
								current, 0xff00ffff);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;
			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_2:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						// Same flow as img_effect_1, with applyBoostEffect(current, 1, 40);
						// img_effect_3 passes 3 and 67 instead.
						final Bitmap thePic = imgFilter.applyBoostEffect(
								current, 1, 40);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_3:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						final Bitmap thePic = imgFilter.applyBoostEffect(
								current, 3, 67);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_4:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						// Same flow, with applyInvertEffect on the cached capture.
						final Bitmap thePic = imgFilter.applyInvertEffect(
								current);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_5:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				// No filter runs here: img_user gets bm_original itself, which brings back the
				// cached unfiltered capture. If no filter has run since the last pick, bm_original
				// is still null and img_user gets a null bitmap.
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						final Bitmap thePic = bm_original;
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_6:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						// Same flow, with applyGreyscaleEffect on the cached capture.
						final Bitmap thePic = imgFilter
								.applyGreyscaleEffect(current);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_7:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						// Same flow, with applyHueFilter(current, 2).
						final Bitmap thePic = imgFilter.applyHueFilter(
								current, 2);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_8:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						final Bitmap thePic = imgFilter.applyShadingFilter(
								current, 0xffffff00);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.img_effect_9:
			findViewById(R.id.include_effects).setVisibility(View.GONE);
			if (img_add1.getVisibility() == View.GONE
					&& img_add2.getVisibility() == View.GONE) {
				final Bitmap current = takeCurrentBitmap();
				new Thread() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								progress.show();
							}
						});
						final Bitmap thePic = imgFilter.applyShadingFilter(
								current,Color.GREEN);
						runOnUiThread(new Runnable() {
							public void run() {
								bm_gallery_camera = thePic;
								img_user.setImageBitmap(bm_gallery_camera);
								progress.dismiss();
							}
						});
					}
				}.start();
				isEffectApply = true;

			}

			else
				Toast.makeText(this,
						"Select image from gallery or camera",
						Toast.LENGTH_SHORT).show();

			break;
		}
	}
	
	/**
	 * Returns a rotated copy with bilinear filtering; Bitmap.createBitmap sizes the result to the
	 * rotated bounds, so 90 degrees on a 200x100 bitmap gives 100x200.
	 */
	public static Bitmap rotate(Bitmap src, float degree) {
	    // create a matrix object
	    Matrix matrix = new Matrix();
	    // setup rotation degree
	    matrix.postRotate(degree);
	    // return new bitmap rotated using matrix
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * Shares the file at filePath as a file URI of type image/jpeg, with read permission granted
	 * to the chosen app. The subject text is passed through unchanged.
	 */
	private void initShareIntent(String subject) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(filePath)));
		shareIntent.setType("image/jpeg");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "send"));
	}

	/**
	 * Copies rl_content from its drawing cache, which the view redraws in place. Only
	 * takeCurrentBitmap keeps a capture as bm_original for later filters.
	 */
	public Bitmap takeScreenshot() {
		// rootView is looked up again on each call. Drawing cache stays enabled after the first
		// capture.
		rootView = findViewById(R.id.rl_content);
		rootView.setDrawingCacheEnabled(true);

		// The copy is immutable ARGB_8888 and belongs to the caller.
		return rootView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * Absolute path of the file most recently named by saveBitmap; starts empty.
	 */
	String filePath = "";

	/**
	 * Writes a JPEG at quality 100 under getBasePath: temp.jpg for shares, or a numbered
	 * Screenshot file otherwise. Write errors are only logged.
	 */
	public void saveBitmap(Bitmap bitmap, boolean isSaveTemp) {

		File myDir = getBasePath();
		String fname = "";
		if (isSaveTemp)
			fname = "temp.jpg";
		else {
			// nextInt(10000) gives 0 to 9999, for example Screenshot-4821.jpg. A later save that
			// draws the same number overwrites that file.
			int n = new Random().nextInt(10000);
			fname = "Screenshot-" + n + ".jpg";
		}
		File file = new File(myDir, fname);
		// filePath is updated before the write, so it names the new file even when writing fails.
		filePath = file.getAbsolutePath();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// Temp writes for sharing stay silent.
			if (!isSaveTemp)
				Toast.makeText(DetailActivity.this,
						"Save Image successfully", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}
	/**
	 * A folder at the root of external storage, named by the cropper library's app_name string.
	 * mkdirs is called each time, and its result is not checked.
	 */
	private File getBasePath() {
		String root = Environment.getExternalStorageDirectory().toString();
		String folderName = getString(com.edmodo.cropper.R.string.app_name);
		File myDir = new File(root +"/"+folderName+"/");
		myDir.mkdirs();
		return myDir;
	}
	
	/**
	 * Removes temp.jpg from the save folder; any exception is swallowed.
	 */
	private void deleteTempFile() {
		try {
			File file = new File(getBasePath(), "temp.jpg");
			file.delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Kept from the SELECT_FILE result so the CROP_PIC branch can resolve the picked file again.
	 */
	Uri selectedImageUri; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return a result other than RESULT_OK and are ignored, leaving the slot
		// empty.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// Looks for temp.jpg at the root of external storage; if none is found, temp stays
				// the directory itself.
				File destination = new File(Environment
						.getExternalStorageDirectory().toString());
				File temp = destination;
				try {
					File[] files = destination.listFiles();
					// listFiles returns null when the directory cannot be listed; the for-each
					// then throws a NullPointerException, which the catch below absorbs.
					for (File f : files) {
						if (f.getName().equals("temp.jpg")) {
							temp = f;
							break;
						}
					}
				} catch (Exception e) {
					// listing failed: go on with the storage directory itself
				}
				try {
					BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
					bm_gallery_camera = BitmapFactory.decodeFile(
							temp.getAbsolutePath(), btmapOptions);
					
					if(isTablet(DetailActivity.this)){
						img_user.setBackgroundResource(Constant.image_big[pos]);
					}
					else{
						img_user.setBackgroundResource(Constant.image_device[pos]);
					}
					
					// The copy goes to Phoenix/default under external storage, named after the
					// current time in milliseconds.
					String path = Environment
				            .getExternalStorageDirectory()
				            + File.separator
				            + "Phoenix" + File.separator + "default";
					
					// The bitmap was decoded above, so the source is deleted before the copy is
					// written.
					temp.delete();

				   OutputStream fOut = null;
				   File file = new File(path, String.valueOf(System
				            .currentTimeMillis()) + ".jpg");
				   try {
				    fOut = new FileOutputStream(file);

				    bm_gallery_camera
				              .compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				    fOut.flush();

				    fOut.close();

				   } catch (FileNotFoundException e) {
				    e.printStackTrace();
				   } catch (IOException e) {
				    e.printStackTrace();
				  }
				   catch (Exception e) {
					    e.printStackTrace();
					  }

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == SELECT_FILE) {

			      // The URI of the picked image.
			      selectedImageUri = data.getData();
			      // Turns the content URI into a file path through the DATA column; it is null
			      // when the provider has no such column or row.
			      String tempPath = getPath(selectedImageUri, DetailActivity.this);
			      BitmapFactory.Options btmapOptions = new BitmapFactory.Options(); 
			      // Clears the cached capture so the next filter captures the canvas with the new
			      // picture.
			      bm_original=null;
			      bm_gallery_camera = BitmapFactory.decodeFile(tempPath, btmapOptions);
			      // No crop activity is started here. The in-app crop panel is shown and the
			      // result arrives through Button_crop. A pick that gives no picture opens nothing.
			      if (bm_gallery_camera != null)
			      	performCrop(bm_gallery_camera);
			   }
			else if (requestCode == CROP_PIC) {
				// Deletes both temp.jpg and the file that was picked.
				deleteTempFile();
				String tempPath = getPath(selectedImageUri, DetailActivity.this);
				File deletePath = new File(tempPath);
				deletePath.delete();
				
			       //get the returned data
			       Bundle extras = data.getExtras();
			       //get the cropped bitmap
			       Bitmap thePic = extras.getParcelable("data");
			       bm_original=null;
			       if(imageNum==1){
			    	   // Uses the addImages overload without coordinates, and unlike Button_crop
			    	   // it does not set isImage1 or isImage2.
			    	   photoSorter.addImages(DetailActivity.this, new BitmapDrawable(getResources(),thePic));
						img_add1.setVisibility(View.GONE);
					}
					else if (imageNum ==2){
						photoSorter.addImages(DetailActivity.this, new BitmapDrawable(getResources(),thePic));
						img_add2.setVisibility(View.GONE);
					}
			       bm_gallery_camera = thePic;
			   }
		}
	}

	/**
	 * Hides the editor and bottom bar and shows the crop panel with the picture. Button_crop,
	 * Button_cancel or back restore the editor.
	 */
	private void performCrop(Bitmap bitmap) {
		findViewById(R.id.rl_content).setVisibility(View.GONE);
		findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		findViewById(R.id.ll_crop).setVisibility(View.VISIBLE);
		cropImageView.setImageBitmap(bitmap);
	}
	/**
	 * managedQuery ties the cursor to this activity's lifecycle. Only the DATA column of the first
	 * row is read; null when the provider gives no cursor, no such column or no row.
	 */
	public String getPath(Uri uri, Activity activity) {
		// Only the DATA column is requested.
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		if (cursor == null)
			return null;
		int column_index = cursor
				.getColumnIndex(MediaColumns.DATA);
		if (column_index < 0 || !cursor.moveToFirst())
			return null;
		return cursor.getString(column_index);
	}
	CropImageView cropImageView;
	ImageFilters imgFilter;
	private PhotoSortrView photoSorter;
	ImageView img_user, img_add1, img_add2;
	/**
	 * isImage1 and isImage2 record the filled slots for removal. isEffectApply is never set back
	 * to false in this class, so removal stays blocked for the rest of this activity's life.
	 */
	boolean isImage1,isImage2,isEffectApply;
	int[] angle={0,90,180,270,360};
	int angleCounter=0;

}
