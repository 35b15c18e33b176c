package app.config.api

import com.belmerex.podfreeca.component.server.response.BaseRes
import com.belmerex.podfreeca.model.auth.AuthPreferences
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Form-encoded click-tracking call. Each argument goes out as a form field, and targetAdId is sent
 * under the field name "page". Callers name only Route (section) and the target fields; the
 * login-dependent defaults are read from AuthPreferences at call time, so a guest sends "guest"
 * with an empty usn and afreecaid. Null fields are left out of the form.
 */
interface ClickApi {

    @FormUrlEncoded
    @POST("belmerex/Api/setPodfreecaClickData")
    fun sendClickData(
        @Field("type") type: String = if (AuthPreferences.INSTANCE.isLoggedIn()) "account" else "guest",
        @Field("usn") usn: String = if (AuthPreferences.INSTANCE.isLoggedIn()) AuthPreferences.INSTANCE.currentUid.toString() else "",
        @Field("afreecaid") afreecaid: String = if (AuthPreferences.INSTANCE.isLoggedIn()) AuthPreferences.INSTANCE.afreecaId else "",
        @Field("page") targetAdId: String = "http://podcast.example",
        @Field("section") Route: String,
        @Field("target") ActionType: String? = null,
        @Field("target_id") StationId: String? = null,
        @Field("target_action") ActionName: String? = null,
        @Field("adid") adId: String = "",
        @Field("os") os: String = "aos"
    ): Call<BaseRes>
}
