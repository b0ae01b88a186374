/*
 * Serializable record of two users paired together, with rank, iCoin, lovingPoint, decoration,
 * noDating and level; it has only fields and an empty constructor.
 */
package model;

import java.io.Serializable;

public final class CoupleInfo implements Serializable {

    public String _id;
    public User user1;
    public User user2;
    public Integer rank;
    public Long iCoin;
    public Long lovingPoint;

    public CoupleDecoration coupleDecoration;
    public Integer noDating;
    public Integer level;



    public CoupleInfo() {

    }

}
