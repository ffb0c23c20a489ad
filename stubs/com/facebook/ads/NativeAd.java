// Stand-in for the Facebook Audience Network native ad (host ads, not available here).
// The stand-in NativeAdsManager never hands one out.
package com.facebook.ads;

import android.view.View;

public class NativeAd implements Ad, View.OnClickListener {

    /** The ad's icon image. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private AdListener listener;

    public NativeAd(String title, String body, String callToAction, String iconUrl) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
    }

    /** The icon image. */
    public Image getAdIcon() {
        return icon;
    }

    /** The title. */
    public String getAdTitle() {
        return title;
    }

    /** The body text. */
    public String getAdBody() {
        return body;
    }

    /** The call-to-action text. */
    public String getAdCallToAction() {
        return callToAction;
    }

    /** Registers the view whose clicks count as ad clicks. */
    public void registerViewForInteraction(View container) {
        container.setOnClickListener(this);
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
