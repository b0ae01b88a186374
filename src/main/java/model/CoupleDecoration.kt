package model

import java.io.Serializable

/**
 * How a couple is shown on the stage: the heart as a Lottie animation (JSON url) or as an image.
 */
data class CoupleDecoration(
    var sweetHeartJson: String? = null,
    var sweetHeartUrl: String? = null
) : Serializable
