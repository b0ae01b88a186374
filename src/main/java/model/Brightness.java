package model;

/**
 * Whether a colour reads as light or dark.
 */
public enum Brightness {
    LIGHT,
    DARK
}
