/*
 * Serializable frame decoration record with public fields.
 */
package model;

import java.io.Serializable;

public final class FrameItem implements Serializable {

    public String id;
    public String type;
    public String colorCode;
    public String nameFrameUrl;
    public String tagEffectUrl;
    public String resourceUrl;
    public String showType;

    public FrameItem() {

    }

    /**
     * Compares nameFrameUrl only. A non-FrameItem or null gives false, and a null nameFrameUrl on
     * this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return  (obj instanceof FrameItem)
                ? this.nameFrameUrl.equals(((FrameItem) obj).nameFrameUrl)
                : false;
    }
}
