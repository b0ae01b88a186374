/*
 * Serializable, Cloneable seat state with value equality over status, the speaking and singing
 * flags and the occupant's Facebook id.
 */
package model;

import java.io.Serializable;
import java.util.Objects;

public final class SeatInfo implements Serializable, Cloneable {

    public User user;
    public String status;
    public boolean isSpeaking;
    public String chairId;
    public boolean isSing;

    /**
     * chairId is ignored, so two seats with different chairId but the same state are equal. Users
     * match when both are null, or when both are non-null with equal Facebook ids; two users whose
     * ids are both null also match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof SeatInfo)) {
            return false;
        }

        SeatInfo that = (SeatInfo) obj;

        boolean isSameStatus = Objects.equals(this.status, that.status);
        boolean isSameIsSpeaking = this.isSpeaking == that.isSpeaking;
        boolean isSameUser =
                (this.user == null && that.user == null) ||
                        (this.user != null && that.user != null &&
                                Objects.equals(this.user.getFacebookId(), that.user.getFacebookId()));
        boolean isSameIsSing = this.isSing == that.isSing;

        return isSameStatus && isSameIsSpeaking && isSameUser && isSameIsSing;
    }

    /**
     * Hashes exactly the values equals compares, including null for an empty seat, so equal seats
     * always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(status, isSpeaking, user == null ? null : user.getFacebookId(), isSing);
    }

    /**
     * Shallow copy: the clone shares the same User object as the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
