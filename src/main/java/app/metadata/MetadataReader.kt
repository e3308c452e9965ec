/*
 * Parses the emoji metadata list out of a font buffer; the default typeface serves only to satisfy
 * MetadataRepo.create.
 */
package app.metadata

import android.graphics.Typeface
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.MetadataList
import java.nio.ByteBuffer

object MetadataReader {
    fun read(buffer: ByteBuffer): MetadataList = MetadataRepo.create(Typeface.DEFAULT, buffer).metadataList
}
