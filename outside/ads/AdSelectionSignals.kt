/*
 * Wraps a signals string: two instances are equal, and hash alike, exactly when their strings
 * match.
 */
package ads

class AdSelectionSignals(
    val signals: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdSelectionSignals) return false
        return signals == other.signals
    }

    override fun hashCode(): Int {
        return signals.hashCode()
    }

    override fun toString(): String {
        return "AdSelectionSignals: $signals"
    }
}
