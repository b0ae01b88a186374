/*
 * Serializable suggestion record with a type, message, suggesting user and time, plus three string
 * constants: COMMENT, SHARE and LIKE.
 */
package model;

import java.io.Serializable;
import java.util.Date;

public final class SuggestInfo implements Serializable {

    public static final String COMMENT = "COMMENT";
    public static final String SHARE = "SHARE";
    public static final String LIKE = "LIKE";

    public String type;
    public String message;
    public User suggestBy;
    public Date suggestTime;

    public SuggestInfo() {
    }
}
