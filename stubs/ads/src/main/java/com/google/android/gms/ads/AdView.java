// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view that shows nothing and never loads an ad: each load is reported to the listener
 * as failed, once the view is attached.
 */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError("No ads are loaded by the stand-in SDK"));
            }
        });
    }
}
