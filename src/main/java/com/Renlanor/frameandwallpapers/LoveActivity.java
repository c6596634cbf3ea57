/*
 * Static fields, null and 0 until set, are shared by every user of the class for as long as the
 * process lives.
 */
package com.Renlanor.frameandwallpapers;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A category screen of the larger program. Its frame picker is not part of this app; it holds only
 * the photo and frame that it leaves for PhotoInFrames.
 */
public class LoveActivity extends Activity {
    public static Bitmap selectedBitmap;
    public static int frameResId;
}
