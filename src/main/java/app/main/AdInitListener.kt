/*
 * Receives the ads SDK's initialization callback and writes one debug line under the AdMob tag;
 * both branches log the same message, so kind does not change the outcome.
 */
package app.main

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

// Logs when the ads SDK has finished initializing.
class AdInitListener(val kind: Int) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        when (kind) {
            0 -> {
                Log.d("AdMob", "SDK Initialized")
            }
            else -> {
                Log.d("AdMob", "SDK Initialized")
            }
        }
    }
}
