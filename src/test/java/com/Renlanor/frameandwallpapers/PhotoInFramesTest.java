/*
 * Drives PhotoInFrames through EditorTest's helpers and checks only what shows from outside: view
 * sizes and drawables, the image matrix, statics, started intents, broadcasts and the saved file.
 */
package com.Renlanor.frameandwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PhotoInFramesTest extends EditorTest {

    @After
    public void clearSelections() {
        // Category statics outlive each test's activity, so values a test sets would otherwise
        // leak into the next one.
        FlowerActivity.selectedBitmap = null;
        FlowerActivity.frameResId = 0;
        BirthdayActivity.frameResId = 0;
    }

    private Bitmap shownPhoto() {
        // This assumes the photo view holds a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) ((ImageView) app.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void launchMakesTheMiddleASquareAndShowsTheCategorySelection() {
        Bitmap selected = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        FlowerActivity.selectedBitmap = selected;
        FlowerActivity.frameResId = R.drawable.sticker_1;
        // startApp runs again after the statics are set, so the new activity reads them when it is
        // created.
        startApp();
        View middle = app.findViewById(R.id.midRelative);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The smaller of the screen width and the height left below the main view: a 320x470
        // screen with a 50 px main view gives min(320, 420) = 320.
        int side = Math.min(screen.widthPixels, screen.heightPixels - app.findViewById(R.id.main).getMeasuredHeight());
        assertEquals(side, middle.getWidth());
        assertEquals(side, middle.getHeight());
        assertSame(selected, shownPhoto());
        assertNotNull(((ImageView) app.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void backButtonAndSystemBackClearTheSelectionsAndFinish() {
        // The whole check runs twice on fresh activities, once through the Back view's click and
        // once through system back.
        for (int way = 0; way < 2; way++) {
            startApp();
            // Set after launch, so a null and 0 afterwards can only come from leaving.
            FlowerActivity.selectedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            BirthdayActivity.frameResId = R.drawable.sticker_2;
            if (way == 0) {
                app.findViewById(R.id.Back).performClick();
            } else {
                app.onBackPressed();
            }
            assertNull(FlowerActivity.selectedBitmap);
            assertEquals(0, BirthdayActivity.frameResId);
            assertTrue(app.isFinishing());
        }
    }

    @Test
    public void addPhotoAsksForAnImageAndShowsThePickedOne() throws Exception {
        press(R.id.add_image);
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        // The started intent is a chooser, and the real request is wrapped in its EXTRA_INTENT.
        Intent asked = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());

        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(writePng(Color.RED)));
        Bitmap picked = PhotoInFrames.photoBitmap;
        // Red at pixel (10, 10) shows that the real file was decoded and not a blank bitmap.
        assertEquals(Color.RED, picked.getPixel(10, 10));
        assertSame(picked, shownPhoto());

        // Three results that must be ignored: cancelled, OK with no intent, and OK with no data;
        // the first picked bitmap must stay.
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent().setData(writePng(Color.BLUE)));
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertSame(picked, PhotoInFrames.photoBitmap);
        assertSame(picked, shownPhoto());
    }

    /**
     * Two pointers at y 100, centred on x 150 and the given distance apart: a spread of 100 puts
     * them at x 100 and 200.
     */
    private static MotionEvent twoFingers(int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 150 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 100;
        }
        // After the coordinates come meta state and button state 0, x and y precision 1, then
        // device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndSpreadingFingersZoomThePhoto() throws Exception {
        pickPhoto(Color.RED);
        ImageView photo = app.findViewById(R.id.imageView);
        // A drag from (10, 10) to (40, 30) should translate the photo by (30, 20).
        drag(photo, 10, 10, 40, 30);
        Matrix expected = new Matrix();
        expected.setTranslate(30, 20);
        assertEquals(expected, photo.getImageMatrix());

        // Action for a second pointer going down, with pointer index 1 packed into the action
        // bits.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers start only 4 px apart, and the later move to 150 must leave the matrix
        // unchanged, so a start this close begins no zoom.
        photo.dispatchTouchEvent(twoFingers(pointerDown, 4));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150));
        assertEquals(expected, photo.getImageMatrix());

        photo.dispatchTouchEvent(twoFingers(pointerDown, 100));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150));
        // Going from 100 px apart to 150 px is a factor of 1.5, applied about the fingers'
        // midpoint (150, 100) after the earlier translation.
        expected.postScale(1.5f, 1.5f, 150, 100);
        assertEquals(expected, photo.getImageMatrix());
    }

    @Test
    public void saveWritesTheSquareAndOpensTheShareScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        press(R.id.save);
        // Saving before any photo is picked starts nothing and stores no path.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(PhotoInFrames.savedImagePath);

        pickPhoto(Color.RED);
        // A plain file where the folder should be makes saving fail, which must show the toast and
        // start nothing.
        assertTrue(folder.createNewFile());
        // Drops intents already started, so the next check sees only what save starts.
        shadowOf(app).clearNextStartedActivities();
        press(R.id.save);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        // Once the blocking file is gone, the same save must succeed.
        assertTrue(folder.delete());
        press(R.id.save);
        File saved = new File(PhotoInFrames.savedImagePath);
        assertEquals(folder, saved.getParentFile());
        // The name is eight digits, an underscore, six digits and ".jpeg".
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        View middle = app.findViewById(R.id.midRelative);
        // The saved picture is the square area at its laid-out size.
        assertEquals(middle.getWidth(), picture.getWidth());
        assertEquals(middle.getHeight(), picture.getHeight());
        int centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // JPEG is lossy, so the red centre is checked within a tolerance and not for an exact
        // value.
        assertTrue(Color.red(centre) > 230 && Color.green(centre) < 30 && Color.blue(centre) < 30);
        boolean scanned = false;
        // The save must also ask the media scanner to index the new file, by its file Uri.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && Uri.fromFile(saved).equals(broadcast.getData());
        }
        assertTrue(scanned);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        // The share screen is built from the very intent that save started.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.sharedImage)).getDrawable()).getBitmap();
        // Matching widths show that the preview decoded the same file.
        assertEquals(picture.getWidth(), shown.getWidth());
        share.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the send intent is inside its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream must be the file Uri of the saved picture.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
