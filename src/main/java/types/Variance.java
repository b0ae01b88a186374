package types;

/**
 * Declaration-site variance of a type parameter.
 */
public enum Variance {
    INVARIANT,
    IN_VARIANCE,
    OUT_VARIANCE
}
