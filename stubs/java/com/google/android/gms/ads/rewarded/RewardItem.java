// Stand-in for the AdMob SDK's RewardItem (com.google.android.gms.ads.rewarded): the reward handed
// to the earned-reward listener.
package com.google.android.gms.ads.rewarded;

/**
 * No getAmount or getType here, unlike the SDK's RewardItem.
 */
public class RewardItem {
    RewardItem() {
    }
}
