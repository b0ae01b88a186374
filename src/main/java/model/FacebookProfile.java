/*
 * Plain holder of a Facebook id together with the name, profile image and decoration URLs that go
 * with it.
 */
package model;

public final class FacebookProfile {

    public String facebookId;
    public String userName;
    public String userProfile;
    public String resourceUrl;
    public String nameFrameUrl;
    public String tagEffectUrl;

}
