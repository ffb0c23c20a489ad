// Stand-in for the Facebook Audience Network native ad (obfuscated name com.facebook.ads.k;
// host ads, not available here). The stand-in manager (v) never hands one out.
package com.facebook.ads;

import android.view.View;

public class k implements View.OnClickListener {

    /** The ad's icon image: a() is its URL. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }

    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private AdListener listener;

    public k(String title, String body, String callToAction, String iconUrl) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
    }

    /** The icon image. */
    public Image a() {
        return icon;
    }

    /** The title. */
    public String b() {
        return title;
    }

    /** The body text. */
    public String c() {
        return body;
    }

    /** The call-to-action text. */
    public String d() {
        return callToAction;
    }

    /** Registers the view whose clicks count as ad clicks. */
    public void a(View container) {
        container.setOnClickListener(this);
    }

    public void a(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
