/*
 * Small replacement for the com.flask.colorpicker library, which no registry here serves: builds
 * the picker dialog around a ColorPickerView.
 */
package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.d;

public class b {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private Integer buttonColor;

    private b(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        builder.setView(pickerView);
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** The colour the wheel starts with. */
    public b a(int initialColor) {
        pickerView.setSelectedColor(initialColor);
        return this;
    }

    public b a(ColorPickerView.a wheelType) {
        return this;
    }

    /** How many steps of saturation the wheel has from its centre to its edge. */
    public b b(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public b a(d listener) {
        pickerView.setOnColorSelectedListener(listener);
        return this;
    }

    /** The positive button, which hands on the wheel's colour. */
    public b a(String text, final a listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.a(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Whether a touch outside or the back key may close the dialog. */
    public b a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** The colour of the dialog's buttons. */
    public b c(int color) {
        buttonColor = color;
        return this;
    }

    public AlertDialog d() {
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = dialog.getButton(which);
                    if (button != null && buttonColor != null) {
                        button.setTextColor(buttonColor);
                    }
                }
            }
        });
        return dialog;
    }
}
