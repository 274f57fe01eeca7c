/*
 * Wraps an identifier string, so equality, the hash code and the string form all come from that
 * one string.
 */
package ads

class AdIdentifier(
    val identifier: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdIdentifier) return false
        return identifier == other.identifier
    }

    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    override fun toString(): String {
        return identifier
    }
}
