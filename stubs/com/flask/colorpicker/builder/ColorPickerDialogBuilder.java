/*
 * Small replacement for the com.flask.colorpicker library, which no registry here serves: builds
 * the picker dialog around a ColorPickerView, with an optional edit box for the colour in hex.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final LinearLayout layout;
    private final ColorPickerView pickerView;
    private OnColorSelectedListener selectedListener;
    private boolean showColorEdit;
    private Integer colorEditTextColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pickerView = new ColorPickerView(context);
        layout.addView(pickerView);
        builder.setView(layout);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** The colour the wheel starts with. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        pickerView.setSelectedColor(initialColor);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is ignored here; in the library, wheelType chooses the renderer that draws
        // the wheel.
        return this;
    }

    /** How many steps of saturation the wheel has from its centre to its edge. */
    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    /** The positive button, which hands on the selected colour. */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Whether an edit box under the wheel shows the selected colour in hex and takes a typed one. */
    public ColorPickerDialogBuilder showColorEdit(boolean showEdit) {
        showColorEdit = showEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        final EditText colorEdit = showColorEdit ? new EditText(context) : null;
        if (colorEdit != null) {
            colorEdit.setSingleLine();
            if (colorEditTextColor != null) {
                colorEdit.setTextColor(colorEditTextColor);
            }
            colorEdit.setText(hex(pickerView.getSelectedColor()));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        pickerView.setSelectedColor(Color.parseColor(s.toString()));
                    } catch (IllegalArgumentException notAColor) {
                        // Keeps the last colour until the text is a whole colour.
                    }
                }
            });
            layout.addView(colorEdit);
        }
        pickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (colorEdit != null) {
                    colorEdit.setText(hex(color));
                }
                if (selectedListener != null) {
                    selectedListener.onColorSelected(color);
                }
            }
        });
        return builder.create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
