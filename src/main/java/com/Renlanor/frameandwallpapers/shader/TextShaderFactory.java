/*
 * Builds gradient shaders sized by a point that is given once at construction. The gradients run
 * from 0 to size.x across and from 0 to size.y down. The Context is unused, and each call returns
 * a new shader.
 */
package com.Renlanor.frameandwallpapers.shader;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/** Three gradient shaders that span the given size, for the text preview. */
public class TextShaderFactory {

    private final Point size;

    public TextShaderFactory(Context context, Point size) {
        this.size = size;
    }

    /** Red, yellow and green from left to right. */
    public Shader shader1() {
        // Null positions spread the colours evenly: red at 0, yellow at size.x/2 and green at
        // size.x. CLAMP repeats the end colours beyond that range.
        return new LinearGradient(0, 0, size.x, 0,
                new int[]{0xFFE53935, 0xFFFDD835, 0xFF43A047}, null, Shader.TileMode.CLAMP);
    }

    /** Blue to magenta from top to bottom. */
    public Shader shader2() {
        return new LinearGradient(0, 0, 0, size.y, 0xFF1E88E5, 0xFFD81B60, Shader.TileMode.CLAMP);
    }

    /** Orange, purple, cyan and back round the centre. */
    public Shader shader3() {
        // The first colour is repeated at the end so the sweep closes without a seam at its start
        // angle.
        return new SweepGradient(size.x / 2f, size.y / 2f,
                new int[]{0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1, 0xFFFB8C00}, null);
    }
}
