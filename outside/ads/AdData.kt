/*
 * Holds an ad's render URI and metadata string as a value type: equality and the hash both combine
 * the two fields, and toString prints them.
 */
package ads

import android.net.Uri

class AdData(
    val renderUri: Uri,
    val metadata: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdData) return false
        return renderUri == other.renderUri && metadata == other.metadata
    }

    override fun hashCode(): Int {
        return renderUri.hashCode() * 31 + metadata.hashCode()
    }

    override fun toString(): String {
        return "AdData: renderUri=$renderUri, metadata='$metadata'"
    }
}
