package general.retrofit;

import com.alvonex.cs.CallManager.client.simple.CAResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service for every JSON call the app makes. Most calls go to the classic mobile portal
 * endpoint (cs/cas/mportal_android.jsp) on the host set as the Retrofit base URL, with the action
 * code as the first argument and the usual lang, brand, platform, sid and ver query parameters.
 * A null argument leaves its query parameter out.
 */
public interface CommentApi {

    String MPORTAL = "cs/cas/mportal_android.jsp";

    // ---- Login ----

    @GET(MPORTAL)
    Call<OTPLoginInfo> optLogin(@Query("action") String action, @Query("lang") String lang,
                                @Query("brand") String brand, @Query("platform") String platform,
                                @Query("mrt") String mrt, @Query("pw") String pw,
                                @Query("ver") String ver, @Query("isEncrypt") String isEncrypt,
                                @Query("cid") String cid);

    @GET(MPORTAL)
    Call<OTPLoginInfo> opt2NLogin(@Query("action") String action, @Query("lang") String lang,
                                  @Query("brand") String brand, @Query("platform") String platform,
                                  @Query("mrt") String mrt, @Query("ver") String ver,
                                  @Query("isEncrypt") String isEncrypt, @Query("cid") String cid);

    @GET(MPORTAL)
    Call<OldLoginInfo> loginByPassOTP(@Query("action") String action, @Query("mrt") String mrt,
                                      @Query("pw") String pw, @Query("lang") String lang,
                                      @Query("brand") String brand, @Query("platform") String platform,
                                      @Query("ver") String ver, @Query("isEncrypt") String isEncrypt,
                                      @Query("cid") String cid);

    @GET(MPORTAL)
    Call<OldLoginInfo> ssoLoggedIn(@Query("action") String action, @Query("lang") String lang,
                                   @Query("brand") String brand, @Query("platform") String platform,
                                   @Query("sessionid") String loginSessionId, @Query("ver") String ver,
                                   @Query("isEncrypt") String isEncrypt, @Query("cid") String cid);

    // ---- MyHKT home account session (map: apiTy, sysId, sysPwd, loginKey, sessKey; reply in "reply") ----

    @POST("myportal/api/mobSess/login")
    Call<Map<String, String>> getMyHKTLoginKey(@Body Map<String, String> body);

    @POST("cs2/api/mobSess/login")
    Call<Map<String, String>> getMyHKTUATLoginKey(@Body Map<String, String> body);

    @POST("myportal/api/mobSess/renew")
    Call<Map<String, String>> renewMyHKTLoginKey(@Body Map<String, String> body);

    @POST("cs2/api/mobSess/renew")
    Call<Map<String, String>> renewMyHKTUATLoginKey(@Body Map<String, String> body);

    // ---- Profile ----

    @GET(MPORTAL)
    Call<ProfileData> getProfileNickName(@Query("action") String action, @Query("lang") String lang,
                                         @Query("brand") String brand, @Query("sid") String sid);

    @GET(MPORTAL)
    Call<ProfileData> updateProfileNickName(@Query("action") String action, @Query("lang") String lang,
                                            @Query("brand") String brand, @Query("sid") String sid,
                                            @Query("alias") String alias);

    /** The body is the picture bytes, or a JSON error such as {"STATUS":"TIMEOUT"}. */
    @GET(MPORTAL)
    Call<ResponseBody> getProfilePic(@Query("action") String action, @Query("lang") String lang,
                                     @Query("brand") String brand, @Query("sid") String sid);

    @Multipart
    @POST(MPORTAL)
    Call<ProfileData> uploadProfileImage(@Query("action") String action, @Query("lang") String lang,
                                         @Query("brand") String brand, @Query("sid") String sid,
                                         @Part MultipartBody.Part imageFile);

    @GET(MPORTAL)
    Call<ProfileData> deleteProfilePic(@Query("action") String action, @Query("lang") String lang,
                                       @Query("brand") String brand, @Query("sid") String sid);

    @GET(MPORTAL)
    Call<GetDefaultPortrait> getDefaultPortrait(@Query("action") String action, @Query("sid") String sid,
                                                @Query("lang") String lang, @Query("brand") String brand);

    // ---- Menus, domains, content ----

    @GET(MPORTAL)
    Call<SlideMenuData> getSlideMenu(@Query("action") String action, @Query("lang") String lang,
                                     @Query("brand") String brand, @Query("sid") String sid,
                                     @Query("ioiohome") String ioiohome);

    @GET(MPORTAL)
    Call<PrepaidSimSlideMenuList> getPrepaidSimSlideMenuList(@Query("action") String action,
                                                             @Query("lang") String lang,
                                                             @Query("brand") String brand,
                                                             @Query("sid") String sid,
                                                             @Query("platform") String platform,
                                                             @Query("ver") String ver);

    @GET(MPORTAL)
    Call<GetTrustedDomain> getTrustedDomain(@Query("action") String action, @Query("lang") String lang,
                                            @Query("brand") String brand);

    @GET(MPORTAL)
    Call<UPlanData> getUPlanData(@Query("action") String action, @Query("lang") String lang,
                                 @Query("brand") String brand, @Query("sid") String sid);

    /** The body is JSON carrying TOKEN. */
    @GET(MPORTAL)
    Call<ResponseBody> getJWTForRubyEcom(@Query("action") String action, @Query("lang") String lang,
                                         @Query("brand") String brand, @Query("sid") String sid);

    @GET(MPORTAL)
    Call<ClubPointInfo> getClubPoint(@Query("action") String action, @Query("lang") String lang,
                                     @Query("brand") String brand, @Query("platform") String platform,
                                     @Query("ver") String ver, @Query("sid") String sid);

    @GET(MPORTAL)
    Call<WhatsNewInfo> getWhatsNewContent(@Query("action") String action, @Query("lang") String lang,
                                          @Query("brand") String brand, @Query("platform") String platform,
                                          @Query("ver") String ver, @Query("type") String type);

    @GET(MPORTAL)
    Call<WhatsNewInfo> getWhatsNewContentWithSid(@Query("action") String action, @Query("lang") String lang,
                                                 @Query("brand") String brand,
                                                 @Query("platform") String platform,
                                                 @Query("ver") String ver, @Query("sid") String sid,
                                                 @Query("type") String type);

    @GET(MPORTAL)
    Call<VasAndContractRenewal_Info> vasAndContractRenewal(@Query("action") String action,
                                                           @Query("lang") String lang,
                                                           @Query("brand") String brand,
                                                           @Query("platform") String platform,
                                                           @Query("ver") String ver);

    @GET(MPORTAL)
    Call<LiveChatFAQList> getLiveChatFAQList(@Query("action") String action, @Query("lang") String lang,
                                             @Query("brand") String brand);

    @GET(MPORTAL)
    Call<WhatsappStickerPackData> getWhatsappStickerList(@Query("action") String action,
                                                         @Query("lang") String lang,
                                                         @Query("brand") String brand,
                                                         @Query("sid") String sid);

    @Streaming
    @GET
    Call<ResponseBody> downloadStickerZipFile(@Url String fileUrl);

    // ---- Eligibility ----

    @GET("api/dcb/eligibility")
    Call<DCBEligibleInfo> checkDCB_Eligible(@Query("channel") String channel, @Query("sid") String sid,
                                            @Query("msisdn") String msisdn);

    @GET("api/esim/eligibility")
    Call<EsimEligibleInfo> checkEligible(@Query("channel") String channel, @Query("sid") String sid,
                                         @Query("msisdn") String msisdn);

    // ---- Call manager, widgets, web page files ----

    /** Posts a CARequest XML body; the reply is read with the SimpleXML converter. */
    @POST("cs/cas/CallManagementServlet?platform=android")
    Call<CAResponse> getCallLogHistoryData(@Query("sid") String sid, @Query("brand") String brand,
                                           @Body RequestBody body);

    @GET("{engine}")
    Call<DWResponse> getDeviceWidgetInfo(@Path("engine") String engine, @Query("sid") String sid,
                                         @Query("brand") String brand, @Query("lang") String lang,
                                         @Query("msisdn") String msisdn, @Query("isGuest") boolean isGuest,
                                         @Query("widgets") String widgets);

    /** Posts the page's form data with its headers to the file URL and streams the file back. */
    @Streaming
    @FormUrlEncoded
    @POST
    Call<ResponseBody> downloadWebviewFile(@HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> formData,
                                           @Url String fileUrl);
}
