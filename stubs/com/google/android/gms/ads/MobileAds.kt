// Stand-in for the Google Mobile Ads SDK, which can't be had here: initialize fetches nothing
// and reports back at once that no ad adapters are ready.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus(emptyMap()))
    }
}
