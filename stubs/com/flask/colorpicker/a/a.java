/*
 * Small replacement for the com.flask.colorpicker library, which no registry here serves: told the
 * colour chosen when the picker dialog's positive button is pressed.
 */
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
