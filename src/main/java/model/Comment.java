/*
 * Mutable comment record holding sender, target, gift, combo, VIP, song and room details in public
 * fields. Comments can nest through commentFather and the childs map, and equality depends on
 * idFirebase alone.
 */
package model;

import java.util.HashMap;
import java.util.List;

public final class Comment {
    public String userId;
    public String targetId;
    public String targetName;
    public int type;
    public String typeCommentObs;
    public String detailType;
    public long totalScore;
    public String message;
    public String userName;
    public String userProfile;
    public String parentCommentId;
    public long dateTime;
    public String fromFacebookId;
    public String toFacebookId;
    public String idFirebase;
    public String resourceUrl;
    public String frameUrl;
    public String role;

    public String giftId;
    public String giftName;
    public String giftTag;

    public String giftUrl;
    public String giftType;

    public Long giftPrice;

    public long giftNoItem;
    public String comboId;
    public boolean isNotification;
    public String userNotification;
    public String userType;
    /**
     * commentFather holds a parent object, while parentCommentId holds only a parent id string;
     * the two are set independently.
     */
    public Comment commentFather;

    public String userNameTo;
    public User ownerInfo;
    public String colorCode;
    public Long vipLevelOfSender;
    public long noItemSent;
    public boolean isFinishCombo = false;
    public long luckyGiftGaveId;
    public String luckyGiftGaveStatus;
    public Integer userLevel;
    public String giftAnimatedUrl;
    public HashMap<String, Comment> childs;
    public Integer userUid;
    public VipInfo vipInfo;
    public SongInfo songInfo;
    public List<String> partners;
    public String roomType;
    public String roomUserType;
    public Boolean available = true;

    /**
     * Leaves every field at its Java default except isFinishCombo, which starts false, and
     * available, which starts true.
     */
    public Comment() {

    }

    /**
     * Stores profileImageLink as userProfile and commentFatherId as parentCommentId. All other
     * fields keep their defaults.
     */
    public Comment(String message, String userId, String userName, String profileImageLink, String commentFatherId){
        this.message = message;
        this.userId = userId;
        this.userName = userName;
        userProfile = profileImageLink;
        this.parentCommentId = commentFatherId;
    }

    /**
     * Equal only when this idFirebase is non-null and equals the other's: "a" against "a" gives
     * true. A comment whose idFirebase is null is unequal to every object, itself included, and
     * the other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Comment) {
            if (idFirebase != null) {
                return idFirebase.equals(((Comment) obj).idFirebase);
            }
        }

        return false;
    }
}
