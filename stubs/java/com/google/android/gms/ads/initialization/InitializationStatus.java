/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.initialization;

/** Handed to the listener once initialization is complete. */
public final class InitializationStatus {
}
