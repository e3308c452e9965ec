/*
 * Fetches a font through FontsContractCompat; EmojiResult pairs a loaded typeface with its emoji
 * metadata list.
 */
package app.emoji

import android.content.Context
import android.graphics.Typeface
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.flatbuffer.MetadataList

class EmojiResult(val typeface: Typeface, val metadata: MetadataList)

// Loads the emoji font that the request names and reports to callback until finished.
open class FontRequestLoader(val context: Context, private val request: FontRequest, var callback: Callback?) {
    interface Callback {
        fun onLoaded(result: EmojiResult)
        fun onFailed(throwable: Throwable)
    }

    val lock = Any()

    /**
     * Runs a synchronous provider query with no cancellation signal; any status other than
     * STATUS_OK becomes a RuntimeException that carries the status code.
     */
    open fun fetch(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(context, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (${result.statusCode})")
        }
        // A successful family with no fonts also fails; otherwise only the first font is returned
        // and the rest are ignored.
        return result.fonts.firstOrNull() ?: throw RuntimeException("fetchFonts failed (empty result)")
    }

    /**
     * Clears callback while holding lock, so code that reads callback under the same lock sees
     * null from then on.
     */
    fun finish() = synchronized(lock) { callback = null }
}
