/*
 * Defines a serializable user profile record that the database and JSON layers fill in and read
 * back. The birthday flag and timestamp are stored under the keys "isBirthday" and "birthday", set
 * separately for each mapper. Identity rests only on the Facebook id: equality and hashing ignore
 * every other field, so two records with different scores or names still match when that id
 * matches.
 */
package model

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument JVM constructor
 * that reflection-based mappers can call before filling properties. For Java serialization to
 * succeed, each non-null nested value (family, vipInfo, shopEquips, coupleInfo, clickedNew, medal)
 * must itself be serializable at runtime. The class is final, so no subclass can change this
 * equality.
 */
data class User(
        var dateTime: Long? = null,
        var deviceId: String? = null,
        var platform: String? = null,
        var accountType: String? = null,
        var expiredDate: String? = null,
        var totalIcoin: Long? = null,
        var message: String? = null,
        var userId: String? = null,
        var name: String? = null,
        var username: String? = null,
        var totalLike: Long? = null,
        var totalComment: Long? = null,
        var totalView: Long? = null,
        var totalScore: Long? = null,
        var facebookId: String? = null,
        var facebookLink: String? = null,
        var profileImageLink: String? = null,
        var coverImageLink: String? = null,
        var age: Long? = null,
        var email: String? = null,
        var location: String? = null,
        var gender: String? = null,
        var type: Long? = null,
        var uid: Int? = null,
        var friendStatus: String? = null,
        var roomUserType: String? = null,
        var isCandidates: Boolean = false,
        var roundContest: Int = 0,
        var password: String? = null,
        var jid: String? = null,
        var distance: Float = 0f,
        var relationshipScore: Long? = null,
        var followingNo: Long? = null,
        var followedNo: Long? = null,
        var level: Long? = null,
        var frameUrl: String? = null,
        var levelColor: String? = null,
        var phoneNumber: String? = null,
        var signature: String? = null,
        var authenticationMethod: String? = null,
        var isFirstLogin: Boolean? = null,
        var isFirstRegisterPhoneNumber: Boolean? = null,
        var firebaseToken: String? = null,
        var minScoreOfNextLevel: Long? = null,
        var minScoreOfCurrentLevel: Long? = null,
        var familyStatus: String? = null,
        var family: Family? = null,
        var typeInFamily: String? = null,
        var dedicationScore: Long? = null,
        var dynamicScore: Long? = null,
        var vipInfo: VipInfo? = null,
        var shopEquips: List<FrameItem>? = null,
        var rank: Int? = null,
        var role: String? = null,
        var coupleInfo: CoupleInfo? = null,
        var isConnectedAnt: Boolean = false,
        var clickedNew: List<ClickedNew>? = null,
        var hiddenLocation: Boolean? = null,
        var isAdminIkaraYokara: Boolean = false,
        var specialGiftNo: Int = 0,
        @get:PropertyName("isBirthday")
        @set:PropertyName("isBirthday")
        @field:SerializedName("isBirthday")
        var hasBirthday: Boolean = false,
        var isRoomGame: Boolean = false,
        var percent: Long? = null,
        var medal: Medal? = null,
        var profileImagePercent : Long? = null,
        var happyBirthDayDialog: Boolean? = null,
        var isUpdateBirthday: Boolean? = null,
        var receivedBirthdayGift: Long? = null,
        @get:PropertyName("birthday")
        @set:PropertyName("birthday")
        @field:SerializedName("birthday")
        var birthdayTimestamp: Long? = null,
        var personalLanguage: String? = null,
        var genderItem3D: String? = null,
        var totalIcoinFromGift: Long? = null,
        private var setDefaultUser: Boolean? = null,
        private var birthdayConfirmed: Boolean? = null,
        private var lastUpdateName: Long? = null,
        private var status: String? = null,
        private var blockerFacebookId: String? = null,
        private var blockerName: String? = null,
        private var blockerProfileImageLink: String? = null,
        private var blockerUid: Int? = null,
        private var isRoomOwner: Boolean? = null,
        var isLogin: Boolean? = null,
        var noPinThisMonth: Int? = null,
        var addTime: Long? = null,
        var noUnseenMessage: Int? = null,
        var confirm: String? = null
) : Serializable {
    // Replaces the generated toString with the same layout. It lists every constructor property,
    // private ones included, in declaration order. Nested objects are printed through their own
    // toString.
    override fun toString(): String {
        // For example, User(facebookId = "42") prints as "User(dateTime=null, deviceId=null, ..."
        // with facebookId=42 in its slot and every other nullable field shown as null.
        return "User(dateTime=$dateTime, deviceId=$deviceId, platform=$platform, accountType=$accountType, expiredDate=$expiredDate, totalIcoin=$totalIcoin, message=$message, userId=$userId, name=$name, username=$username, totalLike=$totalLike, totalComment=$totalComment, totalView=$totalView, totalScore=$totalScore, facebookId=$facebookId, facebookLink=$facebookLink, profileImageLink=$profileImageLink, coverImageLink=$coverImageLink, age=$age, email=$email, location=$location, gender=$gender, type=$type, uid=$uid, friendStatus=$friendStatus, roomUserType=$roomUserType, isCandidates=$isCandidates, roundContest=$roundContest, password=$password, jid=$jid, distance=$distance, relationshipScore=$relationshipScore, followingNo=$followingNo, followedNo=$followedNo, level=$level, frameUrl=$frameUrl, levelColor=$levelColor, phoneNumber=$phoneNumber, signature=$signature, authenticationMethod=$authenticationMethod, isFirstLogin=$isFirstLogin, isFirstRegisterPhoneNumber=$isFirstRegisterPhoneNumber, firebaseToken=$firebaseToken, minScoreOfNextLevel=$minScoreOfNextLevel, minScoreOfCurrentLevel=$minScoreOfCurrentLevel, familyStatus=$familyStatus, family=$family, typeInFamily=$typeInFamily, dedicationScore=$dedicationScore, dynamicScore=$dynamicScore, vipInfo=$vipInfo, shopEquips=$shopEquips, rank=$rank, role=$role, coupleInfo=$coupleInfo, isConnectedAnt=$isConnectedAnt, clickedNew=$clickedNew, hiddenLocation=$hiddenLocation, isAdminIkaraYokara=$isAdminIkaraYokara, specialGiftNo=$specialGiftNo, hasBirthday=$hasBirthday, isRoomGame=$isRoomGame, percent=$percent, medal=$medal, profileImagePercent=$profileImagePercent, happyBirthDayDialog=$happyBirthDayDialog, isUpdateBirthday=$isUpdateBirthday, receivedBirthdayGift=$receivedBirthdayGift, birthdayTimestamp=$birthdayTimestamp, personalLanguage=$personalLanguage, genderItem3D=$genderItem3D, totalIcoinFromGift=$totalIcoinFromGift, setDefaultUser=$setDefaultUser, birthdayConfirmed=$birthdayConfirmed, lastUpdateName=$lastUpdateName, status=$status, blockerFacebookId=$blockerFacebookId, blockerName=$blockerName, blockerProfileImageLink=$blockerProfileImageLink, blockerUid=$blockerUid, isRoomOwner=$isRoomOwner, isLogin=$isLogin, noPinThisMonth=$noPinThisMonth, addTime=$addTime, noUnseenMessage=$noUnseenMessage, confirm=$confirm)"
    }

    // Two users are the same only when both have the same non-null Facebook id
    override fun equals(other: Any?): Boolean {
        // This identity check is the only path by which a user with a null Facebook id equals
        // anything, including itself, because the comparison below yields false for null ids.
        if (this === other) return true
        // Since the data class is final, this type check accepts only User instances and never a
        // subclass.
        if (other !is User) return false
        // The safe call gives null when this id is null, and comparing with true turns that into
        // false. For example, ids "a" and "a" give true, "a" and null give false, and null and
        // null give false.
        return facebookId?.equals(other.facebookId) == true
    }

    // Matches equals: any two users that compare equal share one non-null Facebook id and so get
    // the same hash.
    override fun hashCode(): Int {
        // A null id hashes to 0. Because facebookId is a var, changing it while the user sits in a
        // HashSet or HashMap key moves its bucket, so later lookups will miss it.
        return facebookId?.hashCode() ?: 0
    }
}
