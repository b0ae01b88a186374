/*
 * Flat user summary with id, name, image link, gender, level, frame URL, uid and a Long dateTime.
 */
package model;

public final class UserInfo {
    public String userId;
    public String userName;
    public String profileImageLink;
    public String gender;
    public Long level;
    public String frameUrl;
    public Integer uid;
    public Long dateTime;
}
