/*
 * Drives the editor's sticker strip and the sticker layer over the photo through the EditorTest
 * helpers, and judges each result by pixels drawn from the sticker FrameLayout or read from the
 * saved file. Positions are taken from c, half the midRelative view's width, used for both axes; a
 * new sticker is centred there. A sticker's colour is represented by its drawable's pixel (48,
 * 48). The first test adds, moves, shrinks and deletes stickers and then pans the photo; the
 * second saves a picture.
 */
package com.Renlanor.frameandwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Renlanor.frameandwallpapers.view.HorizontalListView;

import org.junit.Test;

public class StickersTest extends EditorTest {

    /** A tap on the strip's item, after dragging the strip until the item shows. */
    private void tapSticker(int position) {
        HorizontalListView strip = app.findViewById(R.id.Sticker);
        // Each pass drags the strip 280 pixels to the left, from x 300 to 20, until the item's
        // right edge lies within the strip.
        while (strip.getChildAt(position).getRight() > strip.getWidth()) {
            drag(strip, 300, 10, 20, 10);
        }
        // A down and an up at the item's horizontal midpoint, at y 10, make a tap rather than a
        // scroll.
        float x = (strip.getChildAt(position).getLeft() + strip.getChildAt(position).getRight()) / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x, 10);
        touch(strip, MotionEvent.ACTION_UP, x, 10);
        idle();
    }

    private static int centreColour(int drawable) {
        Bitmap sticker = BitmapFactory.decodeResource(org.robolectric.RuntimeEnvironment.getApplication().getResources(), drawable);
        return sticker.getPixel(48, 48);
    }

    @Test
    public void stickersAreAddedMovedEditedAndDeleted() throws Exception {
        pickPhoto(Color.BLUE);
        press(R.id.stickers);
        HorizontalListView strip = app.findViewById(R.id.Sticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(29, strip.getAdapter().getCount());

        tapSticker(0);
        // Position 21 holds sticker_23, which the centre check shows is drawn over sticker_1.
        tapSticker(21);
        ViewGroup stickers = app.findViewById(R.id.FrameLayout);
        assertEquals(2, stickers.getChildCount());
        View middle = app.findViewById(R.id.midRelative);
        int c = middle.getWidth() / 2;
        assertEquals(centreColour(R.drawable.sticker_23), draw(stickers).getPixel(c, c));

        // The newest is in edit: its delete control, red, stands on its picture's top left corner.
        drag(middle, c, c, c + 80, c + 80);
        // Only the newer sticker moved, by 80 each way, which uncovers sticker_1 at the centre.
        Bitmap shown = draw(stickers);
        assertEquals(centreColour(R.drawable.sticker_1), shown.getPixel(c, c));
        assertEquals(centreColour(R.drawable.sticker_23), shown.getPixel(c + 80, c + 80));
        // The 96-pixel picture's corner is 48 from its centre. The same spot by the unselected
        // sticker is not red, so only the sticker in edit shows controls.
        assertEquals(0xFFD32F2F, shown.getPixel(c + 80 - 54, c + 80 - 48));
        assertNotEquals(0xFFD32F2F, shown.getPixel(c - 54, c - 48));

        // The resize control, at the bottom right, halves the picture when dragged halfway in.
        drag(middle, c + 80 + 48, c + 80 + 48, c + 80 + 24, c + 80 + 24);
        // The corner was dragged from 48 to 24 pixels out, which leaves a half-width of 24: 30
        // right of the centre is transparent, while 15 right still shows the sticker.
        assertEquals(0, draw(stickers).getPixel(c + 80 + 30, c + 80));
        assertEquals(centreColour(R.drawable.sticker_23), draw(stickers).getPixel(c + 80 + 15, c + 80));

        // A single down event on the delete control, now 24 in from the centre, removes the
        // sticker from both the layout and app.stickerViews.
        touch(middle, MotionEvent.ACTION_DOWN, c + 80 - 24, c + 80 - 24);
        idle();
        assertEquals(1, stickers.getChildCount());
        assertEquals(1, app.stickerViews.size());
        assertEquals(centreColour(R.drawable.sticker_1), draw(stickers).getPixel(c, c));

        ImageView photo = app.findViewById(R.id.imageView);
        // The drag starts at (10, 10), away from the sticker, so it pans the photo: its matrix
        // goes from identity to a translate by (20, 5).
        drag(middle, 10, 10, 30, 15);
        Matrix moved = new Matrix();
        moved.setTranslate(20, 5);
        assertEquals(moved, photo.getImageMatrix());
    }

    @Test
    public void savedPictureShowsTheStickerWithoutItsEditFrame() throws Exception {
        pickPhoto(Color.BLUE);
        press(R.id.stickers);
        tapSticker(0);
        press(R.id.save);
        Bitmap saved = BitmapFactory.decodeFile(PhotoInFrames.savedImagePath);
        int c = saved.getWidth() / 2;
        int sticker = centreColour(R.drawable.sticker_1), centre = saved.getPixel(c, c);
        assertTrue(Math.abs(Color.red(centre) - Color.red(sticker)) < 12);
        // The red is compared within 12 rather than exactly. At 48 above the centre, the sticker's
        // top edge, the blue photo must show instead of an edit frame.
        int frameEdge = saved.getPixel(c, c - 48);
        assertTrue(Color.blue(frameEdge) > 200 && Color.red(frameEdge) < 40);
        assertFalse(app.findViewById(R.id.Sticker).isShown());
    }
}
