/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public final class RewardItem {

    private final int amount;
    private final String type;

    public RewardItem(int amount, @NonNull String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
