/*
 * Serializable invite entry pairing a User with invite and last-share flags.
 */
package model;

import java.io.Serializable;
import java.util.Objects;

public final class FriendInvite implements Serializable {

    public boolean isInvite;
    public User friend;
    public boolean isLastShare;

    public FriendInvite(boolean isInvite, User friend, boolean isLastShare) {

        this.isInvite = isInvite;
        this.friend = friend;
        this.isLastShare = isLastShare;
    }

    /**
     * Equal only when both friends have non-null, matching Facebook ids; isInvite and isLastShare
     * are ignored. friend must be non-null on both sides, or getFacebookId throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FriendInvite && this.friend.getFacebookId() != null) {
            if (((FriendInvite) obj).friend.getFacebookId() != null) {
                return this.friend.getFacebookId().compareTo(Objects.requireNonNull(((FriendInvite) obj).friend.getFacebookId())) == 0;
            }
        }
        return false;
    }
}
