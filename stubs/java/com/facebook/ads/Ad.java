// Stand-in for Facebook Audience Network's Ad (com.facebook.ads): marks an ad object passed to
// listeners.
package com.facebook.ads;

public interface Ad {
}
