/*
 * The base that editor tests extend. Each test first clears PhotoInFrames' static photo and saved
 * path, then builds and starts a fresh activity and runs the main looper until it is idle. The
 * helpers send single-pointer MotionEvents straight to views, render a view into a bitmap, and
 * write a one-colour 64x64 PNG to a temporary file. That file is then fed back as the result of
 * the picker that the add_image button starts. Native graphics mode and the shadow below make
 * bitmaps hold real pixels.
 */
package com.Renlanor.frameandwallpapers;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Starts PhotoInFrames afresh for each test and touches it as a person would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorTest.RealMediaDecoding.class)
public abstract class EditorTest {

    /** Robolectric answers MediaStore's getBitmap with a blank bitmap; this lets it decode the image. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaDecoding {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // Forwards to the framework's own getBitmap through the reflector.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    PhotoInFrames app;

    @Before
    public void startApp() {
        // These statics outlive each activity within one JVM, so they are cleared before the
        // activity is built.
        PhotoInFrames.photoBitmap = null;
        PhotoInFrames.savedImagePath = null;
        app = Robolectric.buildActivity(PhotoInFrames.class).setup().get();
        // Runs anything posted to the main looper during setup before the test looks at the
        // screen.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, with one pointer at (x, y) in the view's
        // own coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // dispatchTouchEvent goes through the view's touch listener and onTouchEvent, the same
        // path a real touch takes.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // One MOVE jumps straight to the end point, so the view sees the whole distance in a
        // single step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /** A touch on one of the top buttons, which take only ACTION_DOWN. */
    void press(int id) {
        // The point (5, 5) lands near the button's top left corner.
        touch(app.findViewById(id), MotionEvent.ACTION_DOWN, 5, 5);
        idle();
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Uri writePng(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel of the decoded photo has exactly this colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks a photo of one colour through the add_image button and the chooser's result. */
    void pickPhoto(int color) throws IOException {
        press(R.id.add_image);
        // The started intent is taken off the queue, and a result carrying the file Uri as its
        // data is then sent back for it, as if an image had been picked.
        Intent chooser = shadowOf(app).getNextStartedActivityForResult().intent;
        shadowOf(app).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(writePng(color)));
        idle();
    }
}
