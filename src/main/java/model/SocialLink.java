/*
 * Pairs an icon id and a display name with a SocialKey.
 */
package model;

public final class SocialLink {

    public Integer iconId;
    public String nameSocial;
    public SocialKey socialKey;

    public SocialLink(Integer iconId, String nameSocial, SocialKey socialKey) {
        this.iconId = iconId;
        this.nameSocial = nameSocial;
        this.socialKey = socialKey;
    }

    /**
     * Only nameSocial matters, and both names must be non-null. Two links with null names are
     * unequal, though both hash to 0. iconId and socialKey are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SocialLink){
            if (nameSocial != null && ((SocialLink) obj).nameSocial != null){
                return nameSocial.compareTo(((SocialLink) obj).nameSocial) == 0;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return nameSocial != null ? nameSocial.hashCode() : 0;
    }
}
