/*
 * Holds a single sex string, with a no-argument constructor.
 */
package model;

public final class GenderInfo {
    public String sex;

    public GenderInfo() {
    }

}
