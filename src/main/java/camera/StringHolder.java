/*
 * Mutable box for one string, null when built with no argument.
 */
package camera;

public final class StringHolder {

    public String value;

    public StringHolder(String str) {
        super();
        this.value = str;
    }

    // 方法重载
    public StringHolder() {
        this(null);
    }
}
