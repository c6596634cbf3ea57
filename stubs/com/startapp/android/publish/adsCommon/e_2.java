/*
 * Stand-in for the StartApp ad SDK's start call, which no registry here serves. It lets the app
 * start and shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class e_2 {

    public static void a(Activity activity, String appId, boolean returnAds) {
    }
}
