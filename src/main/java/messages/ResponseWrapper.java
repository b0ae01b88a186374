/*
 * A serializable envelope that pairs a payload of type T with user, platform, language and package
 * strings.
 */
package messages;

import java.io.Serializable;

public final class ResponseWrapper<T> implements Serializable {
    public T data;
    public String language;
    public String packageName;
    public String platform;
    public String userId;
}
