package text

/** Asks whether a feature is on; Callback is told the answer. */
class FeatureCheck {
    interface Callback {
        fun setEnabled(enabled: Boolean)
    }
}
