// Stand-in for the ad type of the Facebook Audience Network SDK (host ads, not available here).
package com.facebook.ads;

public interface Ad {
}
