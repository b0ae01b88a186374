/*
 * Turns the chat room's stream of comments, gifts and user updates into UI events held in a
 * ViewModel. Raw comments enter through handleArrayComment, which drops ids it has already seen.
 * It sends gifts to checkRoomTypeGift and everything else to checkUserTypeMainUser; both end in
 * addComment or in changes to arrayUser. Every outgoing event passes through
 * updateLiveDataCommentOrGift to one of the SingleLiveEvent fields. The lists keyed by idFirebase
 * or comboId are shared across these steps to skip duplicates, track the one notification that may
 * be replaced and merge gift combos; setRoomId and setDataUser come first, because the room
 * streams start from roomId and own-message checks read user.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Date

import converters.LogHelper

import messages.ResponseWrapper
import messages.TypeRequest

import model.Comment
import model.CommentUpdate
import model.Gift
import model.Song
import model.User

import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.livedata.SingleSharedFlow
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature

/**
 * repository supplies the room streams and the MC sound request; spUtils fills the device,
 * platform, language and package fields of that request.
 */
class FirebaseViewModel(val repository: Repository, val spUtils: SpUtils) : BaseViewModel() {
    /**
     * BECOMEADMIN and CANCELADMIN are passed to the handleArrayComment callback; NOTIFICATION,
     * GIFT and COMMENT are matched against comment.roomType, and REMOVEDONOTHING against
     * detailType.
     */
    companion object {
        const val BECOMEADMIN = "BECOMEADMIN"
        const val CANCELADMIN = "CANCELADMIN"
        const val INVITE_LIVE_DUET = "INVITE_LIVE_DUET"
        const val NOTIFICATION = "NOTIFICATION"
        const val GIFT = "GIFT"
        const val REMOVEDONOTHING = "REMOVE_DO_NOTHING"
        const val BULLETIN = "BULLETIN"
        const val COMMENT = "COMMENT"
        /**
         * Keys that choose which observable updateLiveDataCommentOrGift writes; the
         * FIREBASE_USER_TYPE_* values go to the callback instead.
         */
        const val FIREBASE_UPDATE_GIFT = "firebase_update_gift"
        const val FIREBASE_ADD_COMMENT = "firebase_add_comment"
        const val FIREBASE_UPDATE_COMMENT = "firebase_update_comment"
        const val FIREBASE_UPDATE_USER = "firebase_update_user"
        const val FIREBASE_GIFT_COMBO = "firebase_gift_combo"
        const val FIREBASE_GIFT_ANIMATED = "firebase_gift_animated"
        const val FIREBASE_REMOVE_COMMENT = "firebase_remove_comment"
        const val FIREBASE_SHOW_TIME = "firebase_show_time"

        //block user for user id
        const val FIREBASE_USER_TYPE_BLOCK = "firebase_user_type_block"

        //switch user and remove song
        const val FIREBASE_USER_TYPE_SWITCH_USER_AND_REMOVE_SONG =
            "firebase_user_type_switch_user_remove_song"

        //server removed the user
        const val FIREBASE_USER_TYPE_SERVER_REMOVE_USER = "firebase_user_type_server_remove_user"

        //neu nguoi hat va mc ma ko muon hat thi se remove khi lev song va id_song
        const val FIREBASE_USER_TYPE_REMOVE_15S_NOT_START =
            "firebase_user_type_remove_15s_not_start"

        /**
         * Sent to the callback after the main user's own INVITEFAMILY message has been added to
         * arrComment.
         */
        const val FIREBASE_USER_TYPE_INVITE_FAMILY = "firebase_user_type_invite_family"

    }

    /**
     * Position in arrComment of the most recently added entry; addComment removes that slot when
     * it holds a notification, so each new comment replaces at most one notification.
     */
    private var currentIndexNotification = 0
    var user: User? = null
    /**
     * Setting a new value restarts the three switchMap streams below for that room.
     */
    var roomId = SingleLiveEvent<Long>()
    /**
     * Gift comments for the gift list, emitted whole through giftObservable; an entry whose
     * idFirebase is in arrGiftRemove is not added.
     */
    private val arrGift = ArrayList<Comment>()
    private val arrComment = ArrayList<Comment>()
    /**
     * Every idFirebase passed to handleArrayComment; cleanData keeps it, cleanDataList empties it.
     */
    private val arrayIdFirebase = ArrayList<String>()
    /**
     * Mutated in place by gift scores and user-type changes, then emitted as the same list
     * instance by updateUser.
     */
    var arrayUser: MutableList<User> = ArrayList()

    var roomCommentObservable = SingleLiveEvent<Comment>()
    var giftAnimatedObservable = SingleLiveEvent<Gift>()
    var giftComboObservable = SingleLiveEvent<Comment>()
    var giftObservable = SingleLiveEvent<List<Comment>>()
    var userObservable = SingleLiveEvent<List<User>>()
    var roomCommentUpdateObservable = SingleLiveEvent<CommentUpdate>()
    private val arrayBeRemoveSong = ArrayList<Comment>()
    /**
     * Gifts dismissed through cleanOneGift; their idFirebase keeps them out of arrGift afterwards.
     */
    private val arrGiftRemove = ArrayList<Comment>()
    /**
     * Gifts already handled on the non-combo path and accepted combo updates, used to skip
     * repeats.
     */
    private val arrGiftTemp = ArrayList<Comment>()
    /**
     * Latest comment per comboId: the one with the highest noItemSent accepted so far, whose
     * dateTime drives the 120-second expiry.
     */
    private val hashMapComboId = HashMap<String, Comment>()
    /**
     * Every notification seen, shown or not; a later comment with the same idFirebase is never
     * added.
     */
    private val arrayNotiComment = ArrayList<Comment>()
    /**
     * idFirebase values already animated, so each gift animation fires once.
     */
    private val arrGiftAnimated = ArrayList<String>()

    /**
     * Each new roomId cancels the previous block and collects the repository stream on the IO
     * dispatcher; the block runs only while this LiveData is observed.
     */
    var roomCommentObserve =
        roomId.switchMap { id ->
            liveData(Dispatchers.IO) {
                repository.getRoomAllCommentNew(id!!).collect {
                    emit(it)
                }
            }
        }

    /**
     * Same restart-per-room pattern for the online user list.
     */
    var roomOnlineUserObserve =
        roomId.switchMap { id ->
            liveData(Dispatchers.IO) {
                repository.getRoomAllUserOnline(id!!).collect {
                    emit(it)
                }
            }
        }

    var roomUserItemObserve =
        roomId.switchMap { id ->
            liveData(Dispatchers.IO) {
                repository.getUserItem(id!!).collect {
                    emit(it)
                }
            }
        }

    /**
     * Filled by initShowTimeListener.
     */
    val showTimeState = SingleSharedFlow<Song?>()

    private val getSoundMCRequest = SingleLiveEvent<ResponseWrapper<TypeRequest>>()
    /**
     * The wrapper is serialized to JSON and passed through DigitalSignature.encryption, and that
     * string is what the repository receives; a request fires only while this LiveData is
     * observed.
     */
    val getSoundMCObserver =
        getSoundMCRequest.switchMap { wrapper ->
            val jsonString = GsonUtils.serialize(wrapper)
            val encryptString = DigitalSignature.encryption(jsonString)
            LogHelper.toLiveData(repository.getSoundMc(encryptString))
        }
    //region function library
    //lay facebookId tu streamId
    fun getFacebookIdFromStreamId(streamId: String?): String {
        // Takes only the second dash-separated segment and puts a plus after FIREBASE:
        // "a-FIREBASE12-b" gives "FIREBASE+12". A null streamId, or one without a dash, yields an
        // empty string.
        var facebookId = ""
        var array = streamId?.split("-")
        if (array != null && array.size > 1) {
            facebookId = array[1]
            if (facebookId.contains("FIREBASE")) {
                facebookId = facebookId.replace("FIREBASE", "FIREBASE+")
            }
        }
        return facebookId
    }

    /**
     * Parses the id like getFacebookIdFromStreamId, then searches arrayUser in order; the return
     * inside the inline forEachIndexed leaves the function at the first match, otherwise -1.
     */
    fun getIndexUserFromStreamId(streamId: String?): Int {
        var result = -1
        val array = streamId?.split("-")
        if (array != null && array.size > 1) {
            var facebookId = array[1]
            if (facebookId.contains("FIREBASE")) {
                facebookId = facebookId.replace("FIREBASE", "FIREBASE+")
            }
            arrayUser.forEachIndexed { index, user ->
                if (user.facebookId == facebookId) {
                    return index
                }
            }
        }
        return result
    }

    /**
     * add a new comment, replacing the notification currently shown
     */
    private fun addComment(comment: Comment) {
        // Example: arrComment is [notice A] with index 0. Comment B arrives, so A is removed, B is
        // appended and the index is 0. Notice C then finds B at index 0, so C is simply appended
        // and the index becomes 1.
        if (arrComment.none { it.idFirebase == comment.idFirebase }) {
            if (comment.isNotification) {
                when {
                    arrComment.size == 0 -> {
                        currentIndexNotification = 0
                        arrComment.add(comment)
                        updateLiveDataCommentOrGift(comment, FIREBASE_ADD_COMMENT)
                    }
                    // A notification seen before is not shown, but it is still recorded below.
                    arrayNotiComment.none { it.idFirebase == comment.idFirebase } -> {
                        if (arrComment[currentIndexNotification].isNotification) {
                            removeCommentToView(arrComment[currentIndexNotification])
                            arrComment.removeAt(currentIndexNotification)

                        }
                        arrComment.add(comment)
                        updateLiveDataCommentOrGift(comment, FIREBASE_ADD_COMMENT)
                        currentIndexNotification = arrComment.size - 1
                    }
                }
                // Recorded even when not shown, which also blocks a normal comment with the same
                // idFirebase later.
                arrayNotiComment.add(comment)
            } else {
                if (arrayNotiComment.none { it.idFirebase == comment.idFirebase }) {
                    val index = currentIndexNotification
                    // The size check covers the empty list; the slot is removed only while it
                    // still holds a notification.
                    if (arrComment.size > 0 && arrComment[index].isNotification) {
                        removeCommentToView(arrComment[index])
                        arrComment.removeAt(index)
                    }
                    arrComment.add(comment)
                    updateLiveDataCommentOrGift(comment, FIREBASE_ADD_COMMENT)
                    currentIndexNotification = arrComment.size - 1
                }
            }
        }
    }

    /**
     * Merges gift comments into combo chains. For a known comboId, an entry stored over 120 s ago
     * (120 * 1000 ms against Date().time) ends the chain and this comment is dropped. If
     * noItemSent is at least the stored count (5, then 7), the comment replaces the chain entry
     * and the matching arrComment row, and update and combo events go out; a lower count (7, then
     * 5) is ignored. Any other gift is handled as new.
     */
    private fun checkRoomTypeGift(comment: Comment) {
        if (!arrGift.any { it.idFirebase == comment.idFirebase }) {
            // giftNoItem is copied from noItemSent before any branch runs.
            comment.giftNoItem = comment.noItemSent
            var isAdd = false
            if (comment.comboId != null && hashMapComboId[comment.comboId] != null) {
                //day la da combo
                hashMapComboId[comment.comboId]?.let { cmt ->
                    when {
                        Date().time - cmt.dateTime > 120 * 1000 -> hashMapComboId.remove(comment.comboId)
                        cmt.noItemSent <= comment.noItemSent -> {
                            hashMapComboId[comment.comboId] = comment
                            if (!arrGiftTemp.any { it.idFirebase == comment.idFirebase }) {
                                arrGiftTemp.add(comment)
                            }
                            // Only the first arrComment row with this comboId is replaced;
                            // updateComment also uses the comboId string as its key.
                            val index =
                                arrComment.indexOfFirst { cm ->
                                    cm.comboId == comment.comboId
                                }
                            if (index >= 0) {
                                arrComment[index] = comment
                            }
                            updateComment(comment, comment.comboId)
                            updateLiveDataCommentOrGift(comment, FIREBASE_GIFT_COMBO)
                            if (comment.isFinishCombo) {
                                sendGiftAnimated(comment)
                            }
                        }
                    }
                }
            } else {
                // First comment of a combo, or a plain gift: it goes to arrComment, and also to
                // arrGift unless cleanOneGift dismissed it.
                if (!arrGiftTemp.any { it.idFirebase == comment.idFirebase }) {
                    if (comment.comboId != null) {
                        if (hashMapComboId[comment.comboId] == null) {
                            if (!arrGiftRemove.any { it.idFirebase == comment.idFirebase }) {
                                arrGift.add(comment)
                                isAdd = true
                            }
                        }
                        // Registering the combo sends later comments of this chain to the branch
                        // above.
                        hashMapComboId[comment.comboId!!] = comment
                        addComment(comment)
                    } else {
                        addComment(comment)
                        if (!arrGiftRemove.any { it.idFirebase == comment.idFirebase }) {
                            arrGift.add(comment)
                            isAdd = true
                        }
                    }
                    // listIterator() starts at index 0, so add puts the comment at the front of
                    // arrGiftTemp.
                    arrGiftTemp.listIterator().add(comment)
                    // Animated gifts from other users play on arrival, and finished combos play
                    // whoever sent them; sendGiftAnimated skips ids it has seen, so a second call
                    // does nothing.
                    if (comment.giftType.equals("ANIMATED")) {
                        if (!comment.userId.equals(this.user?.facebookId)) {
                            sendGiftAnimated(comment)
                        }
                    }
                    if (comment.isFinishCombo) {
                        sendGiftAnimated(comment)
                    }
                }
                // giftObservable receives the arrGift list itself, not a copy.
                if (isAdd) {
                    updateLiveDataCommentOrGift(arrGift, FIREBASE_UPDATE_GIFT)
                }
            }
        }
        // Runs for duplicate gifts too; the recipient's totalScore only rises, and a null score
        // counts as 0, so an older comment with a lower score changes nothing.
        arrayUser.find { it.facebookId == comment.toFacebookId }?.let {
            if (comment.totalScore > (it.totalScore ?: 0L)) {
                it.totalScore = comment.totalScore
                updateUser()
            }
        }
    }

    /**
     * 1 số loại cmt đặt biệt
     */
    private fun checkUserTypeMainUser(comment: Comment, function: (String) -> Unit) {
        // On the detailType pass, the main user's own SKIPTURN is recorded in arrayBeRemoveSong,
        // and admin grants or removals for other users go to the callback; this pass never returns
        // early.
        comment.detailType?.let {
            if (comment.userId.equals(this.user?.facebookId)) {
                if (comment.detailType == RoomUserType.SKIPTURN) {
                    if (!arrayBeRemoveSong.any { it.idFirebase == comment.idFirebase }) {
                        arrayBeRemoveSong.add(comment)
                    }
                }
            } else {
                when (comment.detailType) {
                    RoomUserType.BECOMEADMIN -> function(BECOMEADMIN)
                    RoomUserType.CANCELADMIN -> function(CANCELADMIN)
                }
            }
        }
        // For the main user's own messages, BLOCK and SERVERREMOVEUSER only notify the callback,
        // CHANGETYPEROOM and NOTADDCOMMENT are dropped, and the other listed types add the
        // comment; all of these return before setRoomUserType. Any other userType, and every
        // message from other users, adds the comment and updates that user's room type.
        if (comment.userType != null) {
            if (comment.userId.equals(this.user?.facebookId)) {
                when (comment.userType) {
                    RoomUserType.BLOCK -> {
                        function(FIREBASE_USER_TYPE_BLOCK)
                        return
                    }
                    RoomUserType.SWITCHUSER, RoomUserType.REMOVESONG -> {
                        addComment(comment)
                        if (!arrayBeRemoveSong.any { it.idFirebase == comment.idFirebase }) {
                            arrayBeRemoveSong.add(comment)
                        }
                        return
                    }
                    RoomUserType.SERVERREMOVEUSER -> {
                        function(FIREBASE_USER_TYPE_SERVER_REMOVE_USER)
                        return
                    }
                    RoomUserType.REMOVE15SNOTSTART -> {
                        addComment(comment)
                        function(FIREBASE_USER_TYPE_REMOVE_15S_NOT_START)
                        return
                    }
                    RoomUserType.INVITEFAMILY -> {
                        addComment(comment)
                        function(FIREBASE_USER_TYPE_INVITE_FAMILY)
                        return
                    }
                    RoomUserType.CHANGETYPEROOM, RoomUserType.NOTADDCOMMENT -> {
                        return
                    }
                }
            }
            //day la trang thai cua nguoi hat
            addComment(comment)
            //update user when user type change
            setRoomUserType(comment)
        } else
            addComment(comment)
    }

    private fun removeCommentToView(comment: Comment) {
        updateLiveDataCommentOrGift(comment, FIREBASE_REMOVE_COMMENT)
    }

    /**
     * Builds a Gift that carries only the id and the animation URL.
     */
    private fun sendGiftAnimated(comment: Comment) {
        if (!arrGiftAnimated.any { it == comment.idFirebase }) {
            arrGiftAnimated.add(comment.idFirebase)
            val gift = Gift()
            gift.id = comment.giftId
            gift.animatedUrl = comment.giftAnimatedUrl
            updateLiveDataCommentOrGift(gift, FIREBASE_GIFT_ANIMATED)
        }
    }

    /**
     * Updates the sender's roomUserType only for non-COMMENT messages whose userType is not one of
     * the listed actions; senders missing from arrayUser are ignored. The User is changed in place
     * before updateUser emits the list.
     */
    private fun setRoomUserType(comment: Comment) {
        val index = arrayUser.indexOfFirst { it.facebookId == comment.userId }
        if (index >= 0) {
            val user = arrayUser[index]
            if (comment.roomType != COMMENT) {
                comment.userType?.let {
                    if (!(it == RoomUserType.BLOCK || it == RoomUserType.REMOVESONG || it == RoomUserType.INVITEFAMILY || it == RoomUserType.NOTADDCOMMENT || it == RoomUserType.CHANGETYPEROOM) && it != RoomUserType.SWITCHUSER) {
                        user.roomUserType = comment.userType
                        arrayUser[index] = user
                        updateUser()
                    }
                }
            }
        }
    }

    /**
     * Each key writes one observable, and data is cast to the type that observable holds, so every
     * caller pairs the key with matching data.
     */
    private fun <T> updateLiveDataCommentOrGift(data: T, type: String) {
        when (type) {
            FIREBASE_UPDATE_GIFT -> {
                giftObservable.value = data as List<Comment>
            }
            FIREBASE_ADD_COMMENT -> {
                roomCommentObservable.value = data as Comment
            }

            FIREBASE_GIFT_ANIMATED -> giftAnimatedObservable.value = data as Gift

            FIREBASE_GIFT_COMBO -> giftComboObservable.value = data as Comment

            FIREBASE_UPDATE_COMMENT -> roomCommentUpdateObservable.value = data as CommentUpdate

            FIREBASE_UPDATE_USER -> userObservable.value = data as List<User>

        }
    }

    /**
     * Empties the shown comments, combo chains and users, but keeps arrayIdFirebase,
     * arrayNotiComment and arrGiftAnimated, so comments already handled stay ignored; the gift
     * lists and currentIndexNotification are left as they are.
     */
    fun cleanData(){
        arrComment.clear()
        hashMapComboId.clear()
        arrayUser.clear()
        arrayBeRemoveSong.clear()
    }

    //delete list data
    fun cleanDataList(){
        // Unlike cleanData, this also empties the lists that skip repeats, so the same comments
        // can be processed and animated again.
        arrComment.clear()
        arrayUser.clear()
        arrayIdFirebase.clear()
        arrayNotiComment.clear()
        arrGiftAnimated.clear()
        arrayBeRemoveSong.clear()
        hashMapComboId.clear()
    }
    /**
     * Clears only the gift lists; combo chains in hashMapComboId are kept.
     */
    fun cleanGift() {
        arrGiftRemove.clear()
        arrGift.clear()
        arrGiftTemp.clear()
    }

    /**
     * Removes every arrGift entry with the same giftId, not just this comment, and stamps the
     * comment with the current time before storing it in arrGiftRemove; no event is emitted.
     */
    fun cleanOneGift(comment: Comment?) {
        comment?.let {
            val iterator = arrGift.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().giftId == comment.giftId) {
                    iterator.remove()
                }
            }
            comment.dateTime = Date().time
            arrGiftRemove.add(comment)
        }
    }
    fun getFacebookIdFromUId(uid: Int?): String {
        var facebookId = ""
        return facebookId
    }

    /**
     * A uid of 0 returns -1 without searching; otherwise this returns the first arrayUser index
     * with that uid.
     */
    fun getIndexUserFromUId(uid: Int): Int {
        var result = -1
        if (uid != 0) {
            arrayUser.forEachIndexed { index, user ->
                if (user.uid == uid) {
                    return index
                }
            }
        }
        return result
    }

    /**
     * The device id goes into wrapper.userId; setting the request value triggers the encrypted
     * call in getSoundMCObserver.
     */
    fun getSoundForMc(type: String) {
        val typeRequest = TypeRequest()
        typeRequest.type = type
        val wrapper = ResponseWrapper<TypeRequest>()
        wrapper.userId = spUtils.getDeviceId()
        wrapper.platform = spUtils.getPlatform()
        wrapper.language = spUtils.getLanguage()
        wrapper.packageName = spUtils.getPackageName()
        wrapper.data = typeRequest
        getSoundMCRequest.value = wrapper
    }

    /**
     * Entry point for each incoming comment. Its idFirebase is recorded before routing, so a
     * repeat is dropped even when the first pass added nothing. isNotification is set here from
     * roomType for addComment to read. A non-gift comment whose detailType is REMOVEDONOTHING is
     * recorded but otherwise ignored.
     */
    fun handleArrayComment(comment: Comment, callBack: (String) -> Unit) {
        if (!arrayIdFirebase.contains(comment.idFirebase)) {
            arrayIdFirebase.add(comment.idFirebase)
            comment.isNotification = comment.roomType.equals(NOTIFICATION)
            if (comment.roomType.equals(GIFT)) {
                checkRoomTypeGift(comment)
            } else {
                //check notification and remove notification
                //check userType :remove user ,block, remove 15s is not start, and remove song
                if (comment.detailType != REMOVEDONOTHING) {
                    checkUserTypeMainUser(comment, callBack)
                }
            }
        }
    }

    /**
     * Each call starts another collector in viewModelScope; it runs until the ViewModel is cleared
     * and forwards each Song? to showTimeState.
     */
    fun initShowTimeListener(roomId: Long) {
        viewModelScope.launch {
            repository.getRoomShowTimeOptimized(roomId).collect {
                showTimeState.emit(it)
            }
        }
    }
    //endregion

    //region setter

    fun setDataUser(user: User) {
        // Own-message checks compare comment.userId against this user's facebookId.
        this.user = user
    }

    fun setRoomId(id: Long) {
        // An id whose Int conversion is 0 is not posted; postValue may be called from any thread.
        if (id.toInt() != 0) {
            roomId.postValue(id)
        }
    }

    /**
     * In this class, indexInArray receives the comboId string rather than a list position.
     */
    fun updateComment(comment: Comment, indexInArray: String) {
        updateLiveDataCommentOrGift(CommentUpdate(comment, indexInArray), FIREBASE_UPDATE_COMMENT)
    }

    fun updateUser() {
        // Emits arrayUser itself, so observers hold the list that later in-place changes modify.
        updateLiveDataCommentOrGift(arrayUser, FIREBASE_UPDATE_USER)
    }
    //endregion
}
