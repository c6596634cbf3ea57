/*
 * Small replacement for the com.flask.colorpicker library, which no registry here serves: told the
 * colour chosen when the picker dialog's positive button is pressed.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
