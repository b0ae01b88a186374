package model

/**
 * Whether a colour reads as light or dark.
 */
enum class Brightness {
    LIGHT,
    DARK
}
