// Stand-in for the Facebook Audience Network (a plain ad stand-in, not the SDK): settings are ignored.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
