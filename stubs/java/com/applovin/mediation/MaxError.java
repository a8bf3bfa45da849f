// Stand-in for AppLovin MAX's MaxError (com.applovin.mediation): an error passed to listeners.
package com.applovin.mediation;

public interface MaxError {
}
