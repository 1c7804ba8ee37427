/*
 * Live wallpaper that cycles through a list of bitmaps, each scaled to the screen width, and
 * cross-fades from one to the next. The images come from a folder on external storage, or from
 * four bundled drawables when that folder is absent or holds no decodable picture. While the
 * wallpaper is visible, a Handler redraws about every 10 ms, and each tick advances a counter that
 * decides when to fade and when to switch images. The display time per image is looked up through
 * Settings on every draw, so a change made on the settings screen applies without restarting the
 * engine.
 */
package com.app.lovelocket;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.app.util.Constant;
import com.app.util.Settings;
import com.ixretro.lovelocketwallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoveWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new LoveEngine();
	}

	private class LoveEngine extends Engine {

		/**
		 * Decoded images in display order; draw indexes this list with imageId and wraps back to 0
		 * after the last image.
		 */
		List<Bitmap> imgList = new ArrayList<Bitmap>();
		private boolean mVisible = false;
		private final Handler mHandler = new Handler();
		Canvas canvas;
		/**
		 * Ticks since the last image switch, incremented once per run of mUpdateDisplay.
		 */
		private int counter = 0;
		public int lenImg = 1;
		int width, height, frameDuration=1000;
		int imageId = 0;
		/**
		 * Opacity of the outgoing image during a fade, reset to 255 at each switch.
		 */
		int alphaCounter = 255;
		Settings setting;
		
		public LoveEngine() {
			// External loading happens only when the folder already exists; this check runs before
			// getBasePath, which would create the folder.
			File pathDir=new File(getBasePathString());
			if(!pathDir.exists())
			baseImage();
			else externalImage();
			
			DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
			width = displayMetrics.widthPixels;
			height = displayMetrics.heightPixels;
			
			setting=Settings.getInstance(LoveWallpaperService.this);
			frameDuration=Constant.time_frame_duration[setting.getTimeDurationIndex()];
			
		}
		private void externalImage(){
			imgList.clear();
			
			File path = getBasePath();
			File[] files = path.listFiles();
			lenImg = files.length;
			// An empty folder loads the bundled images first; the loop below then adds nothing, so
			// the list is still not empty.
			if(lenImg==0)baseImage();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			for (int i = 0; i < lenImg; i++) {
				if(files[i].exists()){
					// Files that aren't pictures, and folders, decode to null and are skipped.
					Bitmap bitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
					if(bitmap != null)
						imgList.add(bitmap);
				}
			}
			// A folder with no picture in it falls back to the bundled images too.
			if(imgList.isEmpty())baseImage();
		}
		private void baseImage(){
			imgList.clear();
			imgList.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.w_img1));
			imgList.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.w_img2));
			imgList.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.w_img3));
			imgList.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.w_img4));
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

		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {

			if (WallpaperManager.COMMAND_TAP.equals(action)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isVisible();
					}
				}, 100);
			}
			return extras;
		}

		private void draw() {
			frameDuration=Constant.time_frame_duration[setting.getTimeDurationIndex()];
			SurfaceHolder holder = getSurfaceHolder();
			canvas = null;
			try {
				canvas = holder.lockCanvas();
				
				// Switches image after frameDuration/10 ticks, which at 10 ms per tick is roughly
				// frameDuration ms; with 1000 that is 100 ticks.
				if (counter >= frameDuration/10) {
					imageId++;
					counter = 0;
					alphaCounter = 255;
					if (imageId >= imgList.size())
						imageId = 0;
				}
				Bitmap imgBit;
				Paint p = new Paint();
				// In the last ticks before a switch, the next image (index 0 after the last) is
				// drawn opaque and the current image is drawn over it with falling alpha, so it
				// fades out. With frameDuration 1000 this covers counter 91 to 99, and alpha steps
				// 229, 203, 177 and onward, because the compound assignment truncates to int.
				if ((frameDuration/10) - counter < 10) {
					if (imageId >= imgList.size()-1)
						imgBit = getResizeBitmap(imgList.get(0));
					else
						imgBit = getResizeBitmap(imgList.get(imageId + 1));		
					canvas.drawBitmap(imgBit, 0, 0, null);
					alphaCounter -= 25.5;
					p.setAlpha(alphaCounter);
					imgBit = getResizeBitmap(imgList.get(imageId));
					canvas.drawBitmap(imgBit, 0, 0, p);
					
				} else {
					p.setAlpha(255);
					imgBit = getResizeBitmap(imgList.get(imageId));
					canvas.drawBitmap(imgBit, 0, 0, p);
				}
			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			// Removing any pending tick before reposting keeps a single loop running, even when
			// draw is also called from the visibility or surface callbacks.
			mHandler.removeCallbacks(mUpdateDisplay);
			if (mVisible) {
				mHandler.postDelayed(mUpdateDisplay, 10);
			}
		}

		/**
		 * Scales to the screen width and keeps the aspect ratio: a 540x960 image on a 1080-wide
		 * screen gets factor 2 and becomes 1080x1920.
		 */
		public Bitmap getResizeBitmap(Bitmap imgScale) {
			 float width = imgScale.getWidth(); 
			  float factor = this.width / width; 
			  return Bitmap.createScaledBitmap(imgScale, (int) (imgScale.getWidth()*factor), (int) (imgScale.getHeight()*factor), true);
		}

		private final Runnable mUpdateDisplay = new Runnable() {
			@Override
			public void run() {
				counter++;
				draw();
			}
		};

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			// Becoming visible restarts the loop through draw; becoming hidden cancels the pending
			// tick, so nothing redraws while unseen.
			if (visible) {
				draw();
			} else {
				mHandler.removeCallbacks(mUpdateDisplay);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible stops draw from rescheduling itself once the surface is gone.
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}
	}

}
