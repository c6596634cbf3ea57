/*
 * Exercises the text dialog that the editor's text button opens: entering text, restyling its
 * preview, picking a colour through the wheel dialog, and closing it to add the text as a sticker.
 * The tests reach the dialog through Robolectric's ShadowDialog, find its views by id and click
 * them directly. They call idle so that queued work runs before each assertion. The second test
 * adds two text stickers and deletes the older one by pointer, then checks that the layout and
 * app.stickerViews both drop that same view.
 */
package com.Renlanor.frameandwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Renlanor.frameandwallpapers.font.TypefaceProvider;
import com.Renlanor.frameandwallpapers.view.TextStickerView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TextDialogTest extends EditorTest {

    /**
     * Set by openDialog and read by confirm and addTextSticker, so openDialog must run first.
     */
    private Dialog dialog;

    private Dialog openDialog() {
        press(R.id.text);
        // Takes the most recently shown dialog, so any dialog shown after the text one would be
        // picked here instead.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoInFrames.TextEditDialog && dialog.isShowing());
        return dialog;
    }

    private void confirm(String text) {
        ((EditText) dialog.findViewById(R.id.ET_text)).setText(text);
        // Pressing done with text switches to the settings panel and clears the input. With empty
        // text it sets an error and keeps the edit panel, as the first test shows.
        dialog.findViewById(R.id.ed_done).performClick();
        idle();
    }

    /**
     * One whole sticker: open, confirm, then close, which dismisses the dialog and adds the text
     * to the sticker layout as the newest, selected child.
     */
    private void addTextSticker(String text) {
        openDialog();
        confirm(text);
        dialog.findViewById(R.id.dailog_close).performClick();
        idle();
    }

    @Test
    public void textIsEditedStyledAndAddedAsASticker() {
        openDialog();
        View editLayer = dialog.findViewById(R.id.ll_Editlayer), settings = dialog.findViewById(R.id.setdata);
        TextView preview = dialog.findViewById(R.id.TV_Text);
        EditText input = dialog.findViewById(R.id.ET_text);
        assertEquals(View.VISIBLE, editLayer.getVisibility());

        dialog.findViewById(R.id.colorpic).performClick();
        // With no text yet, the colour button only shows a toast; no picker AlertDialog appears.
        assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        confirm("");
        assertEquals("Please Enter Text", input.getError().toString());
        assertEquals(View.VISIBLE, editLayer.getVisibility());
        confirm("Hello");
        assertEquals(View.GONE, editLayer.getVisibility());
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dailog_close).getVisibility());
        assertEquals("Hello", preview.getText().toString());
        assertEquals("", input.getText().toString());
        // The edittxt button returns to the edit panel, so the text is confirmed again before
        // styling.
        dialog.findViewById(R.id.edittxt).performClick();
        assertEquals(View.VISIBLE, editLayer.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());
        confirm("Hello");

        ((Spinner) dialog.findViewById(R.id.spinnerFont)).setSelection(3);
        // Spinner reports a selection through a posted call, so idle lets the listener apply the
        // font; index 3 maps to TypefaceProvider.font4.
        idle();
        assertEquals(TypefaceProvider.font4(app), preview.getTypeface());
        ((SeekBar) dialog.findViewById(R.id.size)).setProgress(50);
        // Progress 50 must yield a measured text size of exactly 50, within 0.01.
        assertEquals(50f, preview.getTextSize(), 0.01f);
        RadioGroup effects = dialog.findViewById(R.id.rg);
        effects.check(R.id.rb_deboss);
        // Deboss and emboss both set an EmbossMaskFilter and normal clears it, so checking them in
        // this order shows each radio button changes the filter.
        assertTrue(preview.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        effects.check(R.id.rb_normal);
        assertNull(preview.getPaint().getMaskFilter());
        effects.check(R.id.rb_emboss);
        assertTrue(preview.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        preview.setText("");
        // Even with the preview text cleared, the btn button sets a shader on the paint, and
        // afterwards the preview shows Hello again.
        dialog.findViewById(R.id.btn).performClick();
        assertNotNull(preview.getPaint().getShader());
        assertEquals("Hello", preview.getText().toString());

        dialog.findViewById(R.id.colorpic).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup content = picker.findViewById(android.R.id.custom);
        ColorPickerView wheel = findWheel(content);
        // The wheel's right edge is hue 0 at full saturation: red.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.95f, wheel.getHeight() / 2f);
        // The positive button hands on the wheel's colour. The preview takes red and loses both
        // the emboss filter and the shader, so a picked colour replaces the earlier effects.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, preview.getCurrentTextColor());
        assertNull(preview.getPaint().getMaskFilter());
        assertNull(preview.getPaint().getShader());

        dialog.findViewById(R.id.dailog_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        FrameLayout stickers = app.findViewById(R.id.FrameLayout);
        assertEquals(1, stickers.getChildCount());
        // The new sticker is also made the selected one.
        assertSame(stickers.getChildAt(0), app.selectedSticker);
    }

    /**
     * Depth-first search in child order for the first ColorPickerView under group; returns null
     * when there is none, including for an empty group.
     */
    private static ColorPickerView findWheel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ColorPickerView) {
                return (ColorPickerView) child;
            }
            ColorPickerView inside = child instanceof ViewGroup ? findWheel((ViewGroup) child) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    @Test
    public void deletingAnOlderTextStickerRemovesThatSticker() {
        addTextSticker("First");
        addTextSticker("Second");
        FrameLayout stickers = app.findViewById(R.id.FrameLayout);
        TextStickerView first = (TextStickerView) stickers.getChildAt(0), second = (TextStickerView) stickers.getChildAt(1);
        View middle = app.findViewById(R.id.midRelative);
        int c = middle.getWidth() / 2, w = PhotoInFrames.textBitmap.getWidth(), h = PhotoInFrames.textBitmap.getHeight();
        // The scale at which a text sticker is shown: fitted within 80% of the middle view's side,
        // 2c, and never enlarged. For example, with c 400 and w 1000, 0.8 × 800 / 1000 gives 0.64.
        float scale = Math.min(1f, Math.min(0.8f * c * 2 / w, 0.8f * c * 2 / h));
        // Moves the newer sticker, Second, which is the one in edit, 100 down, so First is alone
        // at the centre.
        drag(middle, c, c, c, c + 100);
        // A tap at the centre then selects First.
        touch(middle, MotionEvent.ACTION_DOWN, c, c);
        touch(middle, MotionEvent.ACTION_UP, c, c);
        // First's delete control sits at its top-left corner, half the scaled size left and up
        // from the centre; one down event there deletes it.
        touch(middle, MotionEvent.ACTION_DOWN, c - w * scale / 2, c - h * scale / 2);
        idle();
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
        assertFalse(app.stickerViews.contains(first));
    }
}
