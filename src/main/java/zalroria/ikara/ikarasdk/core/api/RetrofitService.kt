/*
 * Declares the SDK's REST endpoints for Retrofit and builds the client that serves them. Nearly
 * every endpoint is a form POST of one "parameters" field, and its answer goes through the
 * converter chain that create sets up. RefusedAnswers looks first and turns a FAILED answer into
 * an IOException for answer classes without their own status field; Gson then decodes the JSON.
 * The base address comes from a system property, read when create runs with no argument. Every
 * call is a suspend function, so a thrown error reaches the caller's coroutine.
 */
package zalroria.ikara.ikarasdk.core.api

import cy.Mp4LinkResponse
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import zalroria.ikara.ikarasdk.constant.RequestStatus
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import response.AllLuckyGiftsGaveResponse
import response.AllLuckyGiftsResponse
import response.ApiResponse
import response.AudioConfig
import response.EffectListResponse
import response.FirebaseAuthData
import response.FollowingStatusResponse
import response.FriendsStatusResponse
import response.GiftList
import response.LuckyGiftHistoryResponse
import response.LyricResponse
import response.LyricResponse2
import response.RenewLiveRoomResponse
import response.TakeLuckyGiftResponse
import response.TopUserDayResponse
import response.YtMp3LinkResponse
import response.YtPatternResponse
import java.util.concurrent.TimeUnit

/**
 * The SDK's REST API. Each call posts the signed params string its caller built (the form field
 * "parameters") to the endpoint of the same name and reads the JSON answer into the type
 * RemoteSource names. downloadFile and getYtPattern fetch a full URL instead.
 */
interface RetrofitService {
    /**
     * The answer type also decides how a FAILED answer is handled. If the class declares a status
     * field, a FAILED answer arrives as a normal value to inspect; otherwise the call throws.
     */
    @FormUrlEncoded
    @POST("acceptInviteJoinFamily")
    suspend fun acceptInviteJoinFamily(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("addFriend")
    suspend fun addFriend(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("addLyric")
    suspend fun addLyric(@Field("parameters") params: String?): LyricResponse

    @FormUrlEncoded
    @POST("authenPasswordLiveRoom")
    suspend fun authenPasswordLiveRoom(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("changeTypeRoom")
    suspend fun changeTypeRoom(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("degraded")
    suspend fun degraded(@Field("parameters") params: String?): ApiResponse

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody

    @FormUrlEncoded
    @POST("exitZodiacGame")
    suspend fun exitZodiacGame(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("expelFromFamily")
    suspend fun expelFromFamily(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("getAllDeepAREffect")
    suspend fun getAllDeepAREffect(@Field("parameters") params: String?): EffectListResponse

    @FormUrlEncoded
    @POST("getAllFollowingUserStatus")
    suspend fun getAllFollowingUserStatus(@Field("parameters") params: String?): FollowingStatusResponse

    @FormUrlEncoded
    @POST("getAllLuckyGifts")
    suspend fun getAllLuckyGifts(@Field("parameters") params: String?): AllLuckyGiftsResponse

    @FormUrlEncoded
    @POST("getAllLuckyGiftsGave")
    suspend fun getAllLuckyGiftsGave(@Field("parameters") params: String?): AllLuckyGiftsGaveResponse

    @FormUrlEncoded
    @POST("getAndroidLatency")
    suspend fun getAndroidLatency(@Field("parameters") params: String?): AudioConfig

    /**
     * With answer type Any, RefusedAnswers steps aside, so a FAILED answer does not throw. Gson
     * yields plain maps, lists and strings, with numbers as Double.
     */
    @FormUrlEncoded
    @POST("getBpmAndKeySong")
    suspend fun getBpmAndKeySong(@Field("parameters") params: String?): Any

    @FormUrlEncoded
    @POST("getFirebaseToken")
    suspend fun getFirebaseToken(@Field("parameters") params: String?): FirebaseAuthData

    @FormUrlEncoded
    @POST("getFriendsStatus")
    suspend fun getFriendsStatus(@Field("parameters") params: String?): FriendsStatusResponse

    @FormUrlEncoded
    @POST("getGiftsForLiveRoom")
    suspend fun getGiftsForLiveRoom(@Field("parameters") params: String?): GiftList

    @FormUrlEncoded
    @POST("getLinkMp4Lv1")
    suspend fun getLinkMp4Lv1(@Field("parameters") params: String?): Mp4LinkResponse

    @FormUrlEncoded
    @POST("getLuckyGiftsHistory")
    suspend fun getLuckyGiftsHistory(@Field("parameters") params: String?): LuckyGiftHistoryResponse

    @FormUrlEncoded
    @POST("getLyric")
    suspend fun getLyric(@Field("parameters") params: String?): LyricResponse2

    /**
     * Also Any, so it is decoded the same way as getBpmAndKeySong.
     */
    @FormUrlEncoded
    @POST("getSong")
    suspend fun getSong(@Field("parameters") params: String?): Any

    @FormUrlEncoded
    @POST("getSoundMc")
    suspend fun getSoundMc(@Field("parameters") params: String?): Any

    @FormUrlEncoded
    @POST("getYTPattern")
    suspend fun getYTPattern(@Field("parameters") params: String?): YtPatternResponse

    @FormUrlEncoded
    @POST("getYtMp3Link")
    suspend fun getYtMp3Link(@Field("parameters") params: String?): YtMp3LinkResponse

    @FormUrlEncoded
    @POST("getYtMp4Url")
    suspend fun getYtMp4Url(@Field("parameters") params: String?): Mp4LinkResponse

    /**
     * A pattern request as the server's getYTPattern describes it: a GET of its url with its
     * headers and query parameters.
     */
    @GET
    suspend fun getYtPattern(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): ResponseBody

    @FormUrlEncoded
    @POST("joinDuetSong")
    suspend fun joinDuetSong(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("promoted")
    suspend fun promoted(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("removeFriend")
    suspend fun removeFriend(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("renewLiveRoom")
    suspend fun renewLiveRoom(@Field("parameters") params: String?): RenewLiveRoomResponse

    @FormUrlEncoded
    @POST("savePartnerDurationTime")
    suspend fun savePartnerDurationTime(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("sendGiftInLiveRoom")
    suspend fun sendGiftInLiveRoom(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("sendLuckyGift")
    suspend fun sendLuckyGift(@Field("parameters") params: String?): ApiResponse

    @FormUrlEncoded
    @POST("takeLuckyGift")
    suspend fun takeLuckyGift(@Field("parameters") params: String?): TakeLuckyGiftResponse

    @FormUrlEncoded
    @POST("topUsersInLiveRoom")
    suspend fun topUsersInLiveRoom(@Field("parameters") params: String?): TopUserDayResponse

    @FormUrlEncoded
    @POST("unblockNick")
    suspend fun unblockNick(@Field("parameters") params: String?): ApiResponse

    companion object {
        /** The setting that names the server: a system property, by default this machine. */
        const val BASE_URL_PROPERTY = "ikara.api.baseUrl"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"

        /**
         * The property is read at each call, so setting it later affects only later create calls.
         * Retrofit rejects a base URL not ending in "/", and GameConstants appends "zodiac-game/"
         * to this value.
         */
        @JvmStatic
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)

        /** The service over okhttp and Gson, for the app component to provide. */
        @JvmStatic
        @JvmOverloads
        fun create(baseUrl: String = baseUrl()): RetrofitService =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(
                    OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(RefusedAnswers)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService::class.java)

        /**
         * The server refuses a request with status FAILED and its message. A caller whose answer
         * type carries a status reads it there (the room's password check shows "Wrong password");
         * for the other types the refusal fails the call with the server's message, so the caller's
         * error branch runs.
         */
        private object RefusedAnswers : Converter.Factory() {
            // Retrofit asks factories in the order they were added; a null answer here hands the
            // type to the Gson factory unchanged.
            override fun responseBodyConverter(
                type: Type, annotations: Array<Annotation>, retrofit: Retrofit
            ): Converter<ResponseBody, *>? {
                // Skipped are generic types such as List<X> (not a Class), Any, and classes whose
                // own declared fields include "status". Inherited fields are not checked, so a
                // subclass of a status-bearing class is still wrapped.
                if (type !is Class<*> || type == Any::class.java || type.declaredFields.any { it.name == "status" }) return null
                // Looked up once, when the converter is built, skipping this factory so that the
                // wrapped decoder is Gson's.
                val next = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
                // The whole body is read into memory for each answer, so this suits small JSON
                // answers.
                return Converter<ResponseBody, Any> { body ->
                    val text = body.string()
                    // Only a JSON object can carry a status; arrays, primitives and null become
                    // null here and pass through untouched.
                    val answer = try {
                        JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
                    } catch (e: JsonParseException) {
                        // Malformed text is not rejected here; it goes on to Gson, which reports
                        // its own error.
                        null
                    }
                    // Exact, case-sensitive match: {"status":"FAILED"} throws, while "OK",
                    // "NOTENOUGH" or a status given as an object do not.
                    if (answer?.get("status")?.takeIf { it.isJsonPrimitive }?.asString == RequestStatus.FAILED) {
                        // Example: {"status":"FAILED","message":"Room closed"} throws
                        // IOException("Room closed"); with no primitive message, the text is
                        // "FAILED".
                        throw IOException(answer.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: RequestStatus.FAILED)
                    }
                    // string() has consumed the body, so Gson gets a fresh one built from the same
                    // text and content type.
                    next.convert(text.toResponseBody(body.contentType()))
                }
            }
        }
    }
}
