/*
 * Holds one static, non-final setting shared by the app and its tests.
 */
package com.Renlanor.frameandwallpapers;

public class AppConstants {
    /** The folder under external storage that saved pictures go to. */
    public static String folderName = "PhotoInFrames";
}
