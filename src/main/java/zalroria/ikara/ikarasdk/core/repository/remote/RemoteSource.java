/*
 * Declares the remote operations available to callers, in two styles. Most methods are Kotlin
 * suspend functions seen from Java: they take a Continuation as their last argument and return
 * either the result or the coroutine suspended marker, with a Resource2 around the typed response.
 * The rest return Firebase Realtime Database DatabaseReference or Query objects, or plain Strings,
 * synchronously, and callers attach listeners or read keys from them.
 */
package zalroria.ikara.ikarasdk.core.repository.remote;

import kotlin.coroutines.Continuation;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import java.util.Map;

import okhttp3.ResponseBody;

import cy.Mp4LinkResponse;

import zalroria.ikara.ikarasdk.core.data.Resource2;

import response.ApiResponse;
import response.AllLuckyGiftsGaveResponse;
import response.AllLuckyGiftsResponse;
import response.AudioConfig;
import response.EffectListResponse;
import response.FirebaseAuthData;
import response.FollowingStatusResponse;
import response.FriendsStatusResponse;
import response.GiftList;
import response.LuckyGiftHistoryResponse;
import response.LyricResponse;
import response.LyricResponse2;
import response.RenewLiveRoomResponse;
import response.TakeLuckyGiftResponse;
import response.TopUserDayResponse;
import response.YtMp3LinkResponse;
import response.YtPatternResponse;

/**
 * No method here has a default body, so each implementer must supply every one; adding a method
 * breaks all implementers until they add it too.
 */
public interface RemoteSource {
  /**
   * Java callers pass a Continuation and must compare the returned Object with the suspended
   * marker before using it as a result, since a suspended call delivers its Resource2 later
   * through the continuation instead.
   */
  public abstract Object acceptInviteJoinFamily(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  /**
   * Most request methods take a single params String as their only input, so anything the request
   * needs travels inside that string.
   */
  public abstract Object addFriend(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object addLyric(final String params,
      final Continuation<? super Resource2<? extends LyricResponse>> continuation);

  public abstract Object authenPasswordLiveRoom(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object changeTypeRoom(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  /**
   * degraded and promoted share the ApiResponse result type with the friend, family and room
   * actions, so callers tell outcomes apart by ApiResponse contents, not by type.
   */
  public abstract Object degraded(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  /**
   * Takes a url rather than a params string, and its Resource2 carries ResponseBody rather than a parsed
   * response.
   */
  public abstract Object downloadFile(final String url,
      final Continuation<? super Resource2<? extends ResponseBody>> continuation);

  public abstract Object exitZodiacGame(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object expelFromFamily(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object getAllDeepAREffect(final String params,
      final Continuation<? super Resource2<? extends EffectListResponse>> continuation);

  public abstract Object getAllFollowingUserStatus(final String params,
      final Continuation<? super Resource2<? extends FollowingStatusResponse>> continuation);

  public abstract Object getAllLuckyGifts(final String params,
      final Continuation<? super Resource2<? extends AllLuckyGiftsResponse>> continuation);

  public abstract Object getAllLuckyGiftsGave(final String params,
      final Continuation<? super Resource2<? extends AllLuckyGiftsGaveResponse>> continuation);

  public abstract Object getAndroidLatency(final String params,
      final Continuation<? super Resource2<? extends AudioConfig>> continuation);

  /**
   * Takes no arguments, unlike the other DatabaseReference getters, which locate their data by
   * roomId or by string keys.
   */
  public abstract DatabaseReference getBestServerDomain();

  /**
   * The result is Resource2<Object> rather than a specific response, so callers must cast the
   * payload; getSong and getSoundMc have the same shape.
   */
  public abstract Object getBpmAndKeySong(final String params,
      final Continuation<? super Resource2<Object>> continuation);

  /**
   * A DatabaseReference only names a location; no data is read until a listener is attached or a
   * read is issued on it, so obtaining one does no network work by itself.
   */
  public abstract DatabaseReference getChair(final long roomId);

  public abstract DatabaseReference getCollaboratorId(final long roomId);

  public abstract String getFirebaseId(final String key);

  /**
   * The Resource2 type argument here is exact rather than a wildcard, so the continuation must
   * accept Resource2<FirebaseAuthData> or a supertype of it.
   */
  public abstract Object getFirebaseToken(final String params,
      final Continuation<? super Resource2<FirebaseAuthData>> continuation);

  public abstract Object getFriendsStatus(final String params,
      final Continuation<? super Resource2<? extends FriendsStatusResponse>> continuation);

  /**
   * This getter, getInfoUser, getRoomEntryEffect and getRoomUserScore locate data by a parent key
   * and a child key instead of a room id.
   */
  public abstract DatabaseReference getGiftEffect(final String key, final String childKey);

  public abstract Object getGiftsForLiveRoom(final String params,
      final Continuation<? super Resource2<? extends GiftList>> continuation);

  public abstract DatabaseReference getInProgressTask(final String key);

  public abstract DatabaseReference getInfoUser(final String key, final String childKey);

  public abstract String getKeyComment(final long id);

  public abstract Object getLinkMp4Lv1(final String params,
      final Continuation<? super Resource2<? extends Mp4LinkResponse>> continuation);

  public abstract DatabaseReference getListSongs(final String key);

  public abstract Object getLuckyGiftsHistory(final String params,
      final Continuation<? super Resource2<? extends LuckyGiftHistoryResponse>> continuation);

  public abstract Object getLyric(final String params,
      final Continuation<? super Resource2<? extends LyricResponse2>> continuation);

  /**
   * Returns a Query rather than a DatabaseReference, so callers can only read or listen through
   * it, not write; getRoomAllCommentNew returns a DatabaseReference for a roomId instead.
   */
  public abstract Query getRoomAllComment(final long roomId);

  public abstract DatabaseReference getRoomAllCommentNew(final long roomId);

  public abstract DatabaseReference getRoomAllUserOnline(final long roomId);

  public abstract DatabaseReference getRoomBackground(final long roomId);

  public abstract DatabaseReference getRoomBulletin(final long roomId);

  public abstract DatabaseReference getRoomEntryEffect(final String key, final String childKey);

  public abstract DatabaseReference getRoomIsLuckyGift(final long roomId);

  public abstract DatabaseReference getRoomIsMC(final long roomId);

  public abstract DatabaseReference getRoomKind(final long roomId);

  public abstract DatabaseReference getRoomMCInfo(final long roomId);

  public abstract DatabaseReference getRoomName(final long roomId);

  public abstract DatabaseReference getRoomPrivacyLevel(final long roomId);

  public abstract DatabaseReference getRoomQueueLimit(final long roomId);

  public abstract DatabaseReference getRoomShowTime(final long roomId);

  public abstract DatabaseReference getRoomUserScore(final String key, final String childKey);

  public abstract DatabaseReference getRoomWhoCanSing(final long roomId);

  public abstract Object getSong(final String params, final Continuation<? super Resource2<Object>> continuation);

  public abstract Object getSoundMc(final String params, final Continuation<? super Resource2<Object>> continuation);

  public abstract DatabaseReference getTopUsersGiftLive(final long roomId);

  /**
   * Besides getRoomAllComment, this is the only getter that returns a Query.
   */
  public abstract Query getUserImage(final String key);

  public abstract DatabaseReference getUserUnlucky(final String key);

  /**
   * Java names are case-sensitive, so getYTPattern and getYtPattern are separate methods, not
   * overloads, and callers must use the exact spelling.
   */
  public abstract Object getYTPattern(final String params,
      final Continuation<? super Resource2<? extends YtPatternResponse>> continuation);

  public abstract Object getYtMp3Link(final String params,
      final Continuation<? super Resource2<? extends YtMp3LinkResponse>> continuation);

  public abstract Object getYtMp4Url(final String params,
      final Continuation<? super Resource2<? extends Mp4LinkResponse>> continuation);

  /**
   * Unlike getYTPattern, this takes a url, header map and query map, and yields ResponseBody rather than
   * YtPatternResponse.
   */
  public abstract Object getYtPattern(final String url, final String params,
      final Map<String, String> headers, final Map<String, String> queryMap,
      final Continuation<? super Resource2<? extends ResponseBody>> continuation);

  public abstract Object joinDuetSong(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object promoted(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object removeFriend(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  /**
   * Returns a RenewLiveRoomResponse instead of the generic ApiResponse used by most room actions.
   */
  public abstract Object renewLiveRoom(final String params,
      final Continuation<? super Resource2<? extends RenewLiveRoomResponse>> continuation);

  public abstract Object savePartnerDurationTime(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object sendGiftInLiveRoom(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  public abstract Object sendLuckyGift(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);

  /**
   * takeLuckyGift yields a TakeLuckyGiftResponse while sendLuckyGift yields ApiResponse, so only
   * this side of the lucky-gift pair has its own result type.
   */
  public abstract Object takeLuckyGift(final String params,
      final Continuation<? super Resource2<? extends TakeLuckyGiftResponse>> continuation);

  public abstract Object topUsersInLiveRoom(final String params,
      final Continuation<? super Resource2<? extends TopUserDayResponse>> continuation);

  public abstract Object unblockNick(final String params,
      final Continuation<? super Resource2<? extends ApiResponse>> continuation);
}
