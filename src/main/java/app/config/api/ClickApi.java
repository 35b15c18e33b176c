package app.config.api;

import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded click-tracking call. Each argument goes out as a form field, and targetAdId is sent
 * under the field name "page".
 */
public interface ClickApi {

    @FormUrlEncoded
    @POST("belmerex/Api/setPodfreecaClickData")
    Call<BaseRes> sendClickData(
            @Field("type") String type,
            @Field("usn") String usn,
            @Field("afreecaid") String afreecaid,
            @Field("page") String targetAdId,
            @Field("section") String section,
            @Field("target") String target,
            @Field("target_id") String targetId,
            @Field("target_action") String targetAction,
            @Field("adid") String adId,
            @Field("os") String os
    );

    public static final class ClickApiDefaults {
        /**
         * Fills in defaults chosen by bit mask i, then delegates. Bits: 1 type, 2 usn, 4
         * afreecaid, 8 targetAdId, 0x20 target, 0x40 targetId, 0x80 targetAction, 0x100 adId,
         * 0x200 os. Section has no default, so bit 0x10 changes nothing. Example: i = 0x201
         * replaces only type and os.
         */
        public static Call sendClickData(ClickApi receiver,
                                         String type,
                                         String usn,
                                         String afreecaid,
                                         String targetAdId,
                                         String section,
                                         String target,
                                         String targetId,
                                         String targetAction,
                                         String adId,
                                         String os,
                                         int i,
                                         Object obj) {
            // The last argument must be null; anything else throws UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: watching");
            }
            if ((i & 1) != 0) {
                // Login-dependent defaults are read from AuthPreferences at call time, so a guest
                // sends "guest" with an empty usn and afreecaid.
                type = AuthPreferences.INSTANCE.isLoggedIn() ? "account" : "guest";
            }
            if ((i & 2) != 0) {
                usn = AuthPreferences.INSTANCE.isLoggedIn() ? String.valueOf(AuthPreferences.INSTANCE.getCurrentUid()) : "";
            }
            if ((i & 4) != 0) {
                afreecaid = AuthPreferences.INSTANCE.isLoggedIn() ? AuthPreferences.INSTANCE.getAfreecaId() : "";
            }
            if ((i & 8) != 0) {
                targetAdId = "http://podcast.example";
            }
            if ((i & 0x20) != 0) {
                target = null;
            }
            if ((i & 0x40) != 0) {
                targetId = null;
            }
            if ((i & 0x80) != 0) {
                targetAction = null;
            }
            if ((i & 0x100) != 0) {
                adId = "";
            }
            if ((i & 0x200) != 0) {
                os = "aos";
            }
            return receiver.sendClickData(type, usn, afreecaid, targetAdId, section, target, targetId, targetAction, adId, os);
        }
    }
}
