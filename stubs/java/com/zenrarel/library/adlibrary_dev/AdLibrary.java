// Stand-in for the maker's ad library (adlibrary_dev), which cannot be had here. Ad services are
// not rebuilt: banners are plain placeholder views and interstitials are only logged.
package com.zenrarel.library.adlibrary_dev;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdLibrary {
    private static final String TAG = "AdLibrary";
    private static final int BANNER_HEIGHT_DP = 50;
    private static final AdLibrary sInstance = new AdLibrary();

    private AdLibrary() {
    }

    public static AdLibrary getInstance() {
        return sInstance;
    }

    /** A new placeholder banner each call: "AD" on a grey strip of fixed height. */
    public View getBannerAds(Activity activity, boolean first, boolean second) {
        TextView banner = new TextView(activity);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setGravity(Gravity.CENTER);
        int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return banner;
    }

    public void onPause() {
    }

    public void showInterstitial(Activity activity, String placementId) {
        Log.d(TAG, "showInterstitial(" + placementId + "): no ads in this build");
    }
}
