// Stand-in for AppLovin MAX's MaxAd (com.applovin.mediation): marks an ad passed to listeners.
package com.applovin.mediation;

public interface MaxAd {
}
