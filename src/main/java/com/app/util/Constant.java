/*
 * Holds shared static data: image and image_big each list 24 drawable IDs in the same order, with
 * small versions in image and full-size ones in image_big. image_device repeats image_big's
 * entries, and two parallel arrays pair 12 interval labels with millisecond durations. getLayoutId
 * turns an image position into one of four detail layouts, one per block of six images, and
 * records it in layoutId.
 */
package com.app.util;

import com.ixretro.lovelocketwallpaper.R;

public class Constant {

	/**
	 * Last value returned by getLayoutId, including 0 for an out-of-range position, and 0 before
	 * the first call.
	 */
	public static int layoutId = 0;
	/**
	 * Equals the block size of six that getLayoutId's ranges hard-code, but getLayoutId does not
	 * read it, so changing it alone does not regroup them.
	 */
	public final static int count = 6;
	/**
	 * Index i here and index i in image_big name the same picture, so a position picked from the
	 * small list can open its full-size form.
	 */
	public static final int[] image = { R.drawable.a_img1s, R.drawable.a_img2s, R.drawable.a_img3s, R.drawable.a_img4s,
			R.drawable.a_img5s, R.drawable.a_img6s, R.drawable.b_img1s, R.drawable.b_img2s, R.drawable.b_img3s,
			R.drawable.b_img4s, R.drawable.b_img5s, R.drawable.b_img6s, R.drawable.c_img1s, R.drawable.c_img2s,
			R.drawable.c_img3s, R.drawable.c_img4s, R.drawable.c_img5s, R.drawable.c_img6s, R.drawable.d_img1s,
			R.drawable.d_img2s, R.drawable.d_img3s, R.drawable.d_img4s, R.drawable.d_img5s, R.drawable.d_img6s };

    public static final int[] image_big = {  R.drawable.a_img1, R.drawable.a_img2, R.drawable.a_img3, R.drawable.a_img4,
            R.drawable.a_img5, R.drawable.a_img6, R.drawable.b_img1, R.drawable.b_img2, R.drawable.b_img3,
            R.drawable.b_img4, R.drawable.b_img5, R.drawable.b_img6, R.drawable.c_img1, R.drawable.c_img2,
            R.drawable.c_img3, R.drawable.c_img4, R.drawable.c_img5, R.drawable.c_img6, R.drawable.d_img1,
            R.drawable.d_img2, R.drawable.d_img3, R.drawable.d_img4, R.drawable.d_img5, R.drawable.d_img6 };


    public static final int[] image_device = {
             R.drawable.a_img1,
             R.drawable.a_img2,
             R.drawable.a_img3,
             R.drawable.a_img4,
             R.drawable.a_img5,
             R.drawable.a_img6,
             R.drawable.b_img1,
             R.drawable.b_img2,
             R.drawable.b_img3,
             R.drawable.b_img4,
            R.drawable.b_img5,
             R.drawable.b_img6,
             R.drawable.c_img1,
             R.drawable.c_img2,
             R.drawable.c_img3,
             R.drawable.c_img4,
             R.drawable.c_img5,
             R.drawable.c_img6,
             R.drawable.d_img1,
             R.drawable.d_img2,
             R.drawable.d_img3,
             R.drawable.d_img4,
             R.drawable.d_img5,
             R.drawable.d_img6};

	public final static String[] time_frame_name = { "1 Second", "2 Second", "3 Second", "5 Second", "10 Second",
			"15 Second", "30 Second", "1 Minute", "2 Minute", "3 Minute", "5 Minute", "10 Minute" };

	/**
	 * Read by index alongside time_frame_name, so index 7, "1 Minute", gives 60000 ms.
	 */
	public final static int[] time_frame_duration = { 1000, 2000, 3000, 5000, 10000, 15000, 30000, 60000, 120000, 180000,
			300000, 600000 };

	// Picks the detail layout for the group of six images that pos falls in
	public static int getLayoutId(int pos){
		// Stays 0 for a negative position or one above 23. For example, pos 14 falls in 12 to 17
		// and gives activity_detail_c.
		int id = 0;
		if (pos >= 0 && pos <= 5) {
			id =  R.layout.activity_detail_a;
		} else if (pos >= 6 && pos <= 11) {
			id = R.layout.activity_detail_b;
		}else if (pos >= 12 && pos <= 17) {
			id = R.layout.activity_detail_c;
		}  else if (pos >= 18 && pos <=23 ) {
				id = R.layout.activity_detail_d;
		}
		layoutId = id;
		return id;
	}

}
