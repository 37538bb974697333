// Stand-in for the Facebook Audience Network (a plain ad stand-in, not the SDK): marker for any ad.
package com.facebook.ads;

public interface Ad {
}
