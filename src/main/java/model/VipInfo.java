/*
 * Serializable VIP state: a flag, expiration, score with previous and next level scores, vip level
 * and percentToNextLevel.
 */
package model;

import java.io.Serializable;

public final class VipInfo implements Serializable {

    public boolean isVip;
    public Long expirationDate;

    public int score;
    public int scoreNextLevel;
    public int scorePrevLevel;
    public int vipLevel;
    public double percentToNextLevel;
}
