/*
 * Returns a Typeface for each of eleven numbered styles by asking the platform for a named system
 * family and a style. The Context argument is never used. No table ties the numbers together, so a
 * list of them is built by calling each method in turn.
 */
package com.Renlanor.frameandwallpapers.font;

import android.content.Context;
import android.graphics.Typeface;

/** The text dialog's eleven typefaces, taken from the platform's built-in families. */
public class TypefaceProvider {

    public static Typeface font1(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface font2(Context context) {
        return Typeface.create("serif", Typeface.NORMAL);
    }

    public static Typeface font3(Context context) {
        return Typeface.create("monospace", Typeface.NORMAL);
    }

    public static Typeface font4(Context context) {
        return Typeface.create("cursive", Typeface.NORMAL);
    }

    public static Typeface font5(Context context) {
        return Typeface.create("casual", Typeface.NORMAL);
    }

    public static Typeface font6(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static Typeface font7(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface font8(Context context) {
        return Typeface.create("sans-serif-smallcaps", Typeface.NORMAL);
    }

    /**
     * This entry and font10 reuse a family already listed, serif and sans-serif, and differ from
     * font2 and font1 only by style.
     */
    public static Typeface font9(Context context) {
        return Typeface.create("serif", Typeface.BOLD_ITALIC);
    }

    public static Typeface font10(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface font11(Context context) {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }
}
