/*
 * Small replacement for the com.flask.colorpicker library, which no registry here serves: told a
 * colour picked on the wheel.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
