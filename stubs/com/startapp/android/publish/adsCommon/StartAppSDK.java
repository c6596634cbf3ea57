/*
 * Stand-in for the StartApp ad SDK's start call, which no registry here serves. It lets the app
 * start and shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

    /**
     * Empty here, unlike the StartApp SDK, which starts its ad service with the given app ID.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
