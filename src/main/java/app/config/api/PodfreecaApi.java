/*
 * Declares the HTTP endpoints as Retrofit service methods. Each method maps to one request, whose
 * path segments, query parameters, JSON body or multipart parts come from its arguments. Each
 * returns a Call that sends nothing until it is executed or enqueued. A Retrofit instance built
 * elsewhere supplies the base URL and the converters that turn response bodies into the listed
 * types. The nested ApiDefaults class fills in omitted arguments for some methods and then calls
 * the same interface methods. Several methods share one path and differ only in the query they
 * send or the type they parse the reply into.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.request.ReqComment;
import com.belmerex.podfreeca.component.server.request.ReqReply;
import com.belmerex.podfreeca.component.server.response.Advertisement;
import com.belmerex.podfreeca.component.server.response.Banner_Station;
import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.component.server.response.Cash;
import com.belmerex.podfreeca.component.server.response.CashStat;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.ConfigRes;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.HistoryType_User_Aj_Station_Historyable;
import com.belmerex.podfreeca.component.server.response.HomeTag;
import com.belmerex.podfreeca.component.server.response.Home_notices;
import com.belmerex.podfreeca.component.server.response.Id_User_Station_Episode;
import com.belmerex.podfreeca.component.server.response.Interest_User_Episode;
import com.belmerex.podfreeca.component.server.response.LiveBroadcast;
import com.belmerex.podfreeca.component.server.response.NotificationsRes;
import com.belmerex.podfreeca.component.server.response.Paper;
import com.belmerex.podfreeca.component.server.response.PaperDetail;
import com.belmerex.podfreeca.component.server.response.ProfileRes;
import com.belmerex.podfreeca.component.server.response.SearchEpisodeStationRes;
import com.belmerex.podfreeca.component.server.response.SearchLiveRes;
import com.belmerex.podfreeca.component.server.response.SearchPaperRes;
import com.belmerex.podfreeca.component.server.response.SearchStationUserRes;
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable;
import com.belmerex.podfreeca.component.server.response.StationUser;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;
import com.belmerex.podfreeca.component.server.response.Subscription_Station;
import com.belmerex.podfreeca.component.server.response.Tag;
import com.belmerex.podfreeca.component.server.response.TitleCotentRes;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.component.server.response.migPopupRes;
import com.belmerex.podfreeca.component.server.response.migdetailRes;
import com.belmerex.podfreeca.component.server.response.podfreecaEnd;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths that begin with '/' replace the path of the base URL and keep only its host. Paths without
 * it, such as tags/, search/... and papers, are appended to the base URL's path. With a base URL
 * that ends at the root, both forms give the same URL.
 */
public interface PodfreecaApi {

	// Bridges that fill in default arguments selected by the bit mask.
	final class ApiDefaults {
		public static Call getInterests(PodfreecaApi podfreecaApi, int i, int i2, String str, int i3, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listen_interestes");
			}
			return podfreecaApi.getInterests(i, i2, (i3 & 4) != 0 ? null : str);
		}

		/**
		 * As with getInterests, mask value 4 passes status as null, so the request carries only
		 * page and per.
		 */
		public static Call getMyComments(PodfreecaApi podfreecaApi, int i, int i2, String str, int i3, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: my_comments");
			}
			return podfreecaApi.getMyComments(i, i2, (i3 & 4) != 0 ? null : str);
		}

		/**
		 * Mask 4 defaults per to 20 and mask 8 defaults with_count to 1. For example, mask 12 with
		 * i2=0 and i3=0 sends per=20&with_count=1, while mask 4 keeps the caller's with_count. The
		 * keyword and page always come from the caller.
		 */
		public static Call searchPapers(PodfreecaApi podfreecaApi, String str, int i, int i2, int i3, int i4, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearchPapers");
			}
			return podfreecaApi.searchPapers(str, i, (i4 & 4) != 0 ? 20 : i2, (i4 & 8) != 0 ? 1 : i3);
		}

		/**
		 * Uses the same defaults as searchPapers: per=20 under mask 4 and with_count=1 under mask
		 * 8.
		 */
		public static Call searchStations(PodfreecaApi podfreecaApi, String str, int i, int i2, int i3, int i4, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearchStations");
			}
			return podfreecaApi.searchStations(str, i, (i4 & 4) != 0 ? 20 : i2, (i4 & 8) != 0 ? 1 : i3);
		}

		/**
		 * Mask 1 nulls page and mask 2 nulls per. Mask 3 therefore requests /my/stations with no
		 * query string at all.
		 */
		public static Call getMyStations(PodfreecaApi podfreecaApi, Integer num, Integer num2, int i, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: my_stations");
			}
			return podfreecaApi.getMyStations((i & 1) != 0 ? null : num, (i & 2) != 0 ? null : num2);
		}

		/**
		 * Uses the same per and with_count defaults as the other search bridges.
		 */
		public static Call searchLiveBroadcasts(PodfreecaApi podfreecaApi, String str, int i, int i2, int i3, int i4, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearchLive");
			}
			return podfreecaApi.searchLiveBroadcasts(str, i, (i4 & 4) != 0 ? 20 : i2, (i4 & 8) != 0 ? 1 : i3);
		}

		/**
		 * Mask 4 drops type and mask 8 drops sub_type. The result is null values that Retrofit
		 * leaves out of the URL.
		 */
		public static Call getMySponsors(PodfreecaApi podfreecaApi, int i, int i2, String str, String str2, int i3, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: my_sponsors");
			}
			return podfreecaApi.getMySponsors(i, i2, (i3 & 4) != 0 ? null : str, (i3 & 8) != 0 ? null : str2);
		}

		/**
		 * Only the fifth argument has a default: mask 16 sets active to 0. The order value is
		 * passed through unchanged, even when null.
		 */
		public static Call getStationEpisodesActive(PodfreecaApi podfreecaApi, long j, int i, int i2, String str, int i3, int i4, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_schedules");
			}
			return podfreecaApi.getStationEpisodesActive(j, i, i2, str, (i4 & 16) != 0 ? 0 : i3);
		}

		/**
		 * Uses the same per=20 and with_count=1 defaults as searchPapers.
		 */
		public static Call searchEpisodes(PodfreecaApi podfreecaApi, String str, int i, int i2, int i3, int i4, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearchEpisodes");
			}
			return podfreecaApi.searchEpisodes(str, i, (i4 & 4) != 0 ? 20 : i2, (i4 & 8) != 0 ? 1 : i3);
		}
	}

    /**
     * The code travels as a query parameter on a POST with no body, and the reply is parsed as a
     * User.
     */
    @POST(value = "/users")
    Call<User> loginWithCode(@Query("code") String code);

    /**
     * Each /users/update method here sends a single query parameter, so changing two settings
     * takes two requests. The boolean is sent as its text form.
     */
    @POST(value = "/users/update")
    Call<User> updatePushOn(@Query("push_on") boolean pushOn);

    /**
     * Uses the same update path as the methods around it, but the int flag's reply is parsed as
     * BaseRes rather than User.
     */
    @POST(value = "/users/update")
    Call<BaseRes> updateMigrationAgree(@Query("agree_migration_to_podty") int agree);

    @GET(value = "/users/me")
    Call<User> getMe();

    @POST(value = "/users/update")
    Call<User> updateDownloadOn(@Query("download") boolean download);

    @POST(value = "/users/update")
    Call<User> updateUserPushToken(@Query("push_token") String pushToken);

    /**
     * The boxed Integer parameters allow null, which removes page or per from the URL; the
     * ApiDefaults bridge relies on this.
     */
    @GET(value = "/my/stations")
    Call<ArrayList<Station_Category_User>> getMyStations(@Query("page") Integer page, @Query("per") Integer per);

    @GET(value = "/my/comments")
    Call<ArrayList<Comment_Episode_User_Aj>> getMyComments(@Query("page") int page, @Query("per") int per, @Query("status") String status);

    @GET(value = "/my/sponsors")
    Call<ArrayList<SponType_User_Aj_Station_Sponable>> getMySponsors(@Query("page") int page, @Query("per") int per, @Query("type") String type, @Query("sub_type") String subType);

    @GET(value = "/my/stat")
    Call<CashStat> getCashStat();

    /**
     * encoded = true has no effect on a long path value, since digits need no escaping. The same
     * holds for the other numeric ids below.
     */
    @GET(value = "/users/{user_id}/stations")
    Call<ArrayList<Station_Category_User>> getUserStations(@Path(value = "user_id", encoded = true) long userId, @Query("page") int page, @Query("per") int per);

    @GET(value = "/notifications")
    Call<ArrayList<NotificationsRes>> getNotifications();

    @GET(value = "/users/{user_id}/episodes")
    Call<ArrayList<EpisodeStation>> getUserEpisodes(@Path(value = "user_id", encoded = true) long userId, @Query("page") int page, @Query("per") int per);

    @GET(value = "/users/{user_id}/profile")
    Call<ProfileRes> getUserProfile(@Path(value = "user_id", encoded = true) long userId);

    @GET(value = "/home/live")
    Call<LiveBroadcast> getLiveBroadcast();

    @GET(value = "/listen/interests")
    Call<ArrayList<Interest_User_Episode>> getInterests(@Query("page") int page, @Query("per") int per, @Query("type") String type);

    /**
     * restrict is sent as a plain int next to the usual page/per paging.
     */
    @GET(value = "/home/new_episodes")
    Call<ArrayList<EpisodeStation>> getNewEpisodes(@Query("page") int page, @Query("per") int per, @Query("restrict") int restrict);

    @GET(value = "/home/recommend_episodes")
    Call<ArrayList<EpisodeStation>> getRecommendEpisodes(@Query("page") int page, @Query("per") int per);

    @GET(value = "/home/tags")
    Call<ArrayList<HomeTag>> getHomeTags();

    /**
     * No leading slash, so this path is appended to whatever path the base URL carries.
     */
    @GET(value = "tags/")
    Call<ArrayList<Tag>> getTags();

    @GET(value = "tags/{tag_id}/episodes")
    Call<ArrayList<EpisodeStation>> getTagEpisodes(@Path("tag_id") int tagId, @Query("page") int page, @Query("per") int per);

    @GET(value = "/home/notices")
    Call<ArrayList<Home_notices>> getHomeNotices();

    /**
     * A null categoryId leaves category_id out of the URL, and order is likewise omitted when
     * null.
     */
    @GET(value = "/home/category_stations")
    Call<ArrayList<StationUser>> getHomeCategoryStations(@Query("page") int page, @Query("per") int per, @Query("order") String order, @Query("category_id") Integer categoryId);

    @GET(value = "/home/best_stations")
    Call<ArrayList<StationUser>> getBestStations(@Query("page") int page, @Query("per") int per);

    @GET(value = "/home/banners")
    Call<ArrayList<Banner_Station>> getBanners(@Query("page") int page, @Query("per") int per, @Query("kind") String kind);

    @GET(value = "/stations/{station_id}/episodes")
    Call<ArrayList<EpisodeStation>> getStationEpisodes(@Path(value = "station_id", encoded = true) long stationId, @Query("page") int page, @Query("per") int per, @Query("order") String order);

    /**
     * Cursor paging: the reply holds up to count entries. A null lastId leaves last_id out of the
     * URL entirely.
     */
    @GET(value = "/stations/{station_id}/histories")
    Call<ArrayList<HistoryType_User_Aj_Station_Historyable>> getStationHistories(@Path(value = "station_id", encoded = true) long stationId, @Query(value = "last_id", encoded = true) Long lastId, @Query(value = "count", encoded = true) int count);

    /**
     * Same path as getStationEpisodes; the extra active query is the only difference in the
     * request.
     */
    @GET(value = "/stations/{station_id}/episodes")
    Call<ArrayList<EpisodeStation>> getStationEpisodesActive(@Path(value = "station_id", encoded = true) long stationId, @Query("page") int page, @Query("per") int per, @Query("order") String order, @Query("active") int active);

    /**
     * Uses the same last_id/count cursor scheme as getStationHistories.
     */
    @GET(value = "/episodes/{episode_id}/comments")
    Call<ArrayList<Comment_Episode_User_Aj>> getEpisodeComments(@Path(value = "episode_id", encoded = true) long episodeId, @Query(value = "last_id", encoded = true) Long lastId, @Query(value = "count", encoded = true) int count);

    @GET(value = "/stations/{station_id}")
    Call<Station_Category_User> getStation(@Path(value = "station_id", encoded = true) long stationId);

    /**
     * category_id and title are marked encoded, so they go into the URL as given, and the caller
     * must percent-encode reserved characters such as spaces, & or = first. intro is encoded by
     * Retrofit, and a null active is omitted.
     */
    @PUT(value = "/stations/{station_id}")
    Call<Station_Category_User> updateStation(@Path(value = "station_id", encoded = true) long stationId, @Query(value = "category_id", encoded = true) String categoryId, @Query(value = "title", encoded = true) String title, @Query("intro") String content, @Query(value = "active", encoded = true) Boolean active);

    /**
     * The part name closes the quoted name and appends a filename attribute inside
     * Content-Disposition, so the body arrives as a file field img named image.jpg. The other
     * fields stay in the URL query rather than the multipart body.
     */
    @PUT(value = "/stations/{station_id}")
    @Multipart
    Call<Station_Category_User> updateStationWithImage(@Path(value = "station_id", encoded = true) long stationId, @Query(value = "category_id", encoded = true) String categoryId, @Query(value = "title", encoded = true) String title, @Query("intro") String intro, @Query(value = "active", encoded = true) Boolean active, @Part("img\"; filename=\"image.jpg\" ") RequestBody body);

    /**
     * Retrofit sends each element of the tag_ids[] list as its own part under that same name. The
     * audio part uses the same name trick with audio.mp3, and active_at goes as a separate plain
     * part. title carries the same pre-encoding rule as in updateStation.
     */
    @PUT(value = "/episodes/{episode_id}")
    @Multipart
    Call<EpisodeStation> updateEpisode(@Path(value = "episode_id", encoded = true) long episodeId, @Query(value = "title", encoded = true) String title, @Query("intro") String intro, @Part("tag_ids[]") List<Integer> tagIds, @Part("audio\"; filename=\"audio.mp3") RequestBody body, @Part("active_at") String activeAt);

    @GET(value = "/episodes/{episode_id}")
    Call<EpisodeStation> getEpisode(@Path(value = "episode_id", encoded = true) long episodeId);

    /**
     * The reply is parsed as BaseRes, not the deleted episode.
     */
    @DELETE(value = "/episodes/{episode_id}")
    Call<BaseRes> deleteEpisode(@Path(value = "episode_id", encoded = true) long episodeId);

    /**
     * Subscribe and unsubscribe are bodyless POSTs that return the station object.
     */
    @POST(value = "/stations/{station_id}/subscribe")
    Call<Station_Category_User> subscribeStation(@Path(value = "station_id", encoded = true) long stationId);

    @POST(value = "/stations/{station_id}/unsubscribe")
    Call<Station_Category_User> unsubscribeStation(@Path(value = "station_id", encoded = true) long stationId);

    /**
     * The ReqComment object is written as the request body by the configured converter.
     */
    @POST(value = "/episodes/{episode_id}/comments")
    Call<Comment_Episode_User_Aj> postEpisodeComment(@Path(value = "episode_id", encoded = true) long episodeId, @Body ReqComment req);

    /**
     * Posts the same ReqComment body to the station's sponsors path, and the reply uses the
     * comment type.
     */
    @POST(value = "/stations/{station_id}/sponsors")
    Call<Comment_Episode_User_Aj> postStationComment(@Path(value = "station_id", encoded = true) long stationId, @Body ReqComment req);

    /**
     * No leading slash on this path. The new content is sent as a query parameter on the PUT, not
     * in a body.
     */
    @PUT(value = "comments/{comment_id}")
    Call<BaseRes> editComment(@Path("comment_id") long commentId, @Query("content") String content);

    @DELETE(value = "/comments/{comment_id}")
    Call<BaseRes> deleteComment(@Path(value = "comment_id", encoded = true) long commentId);

    /**
     * The text reply goes as a ReqReply body; replyCommentWithAudio posts to the same path as
     * multipart instead.
     */
    @POST(value = "/comments/{comment_id}/reply")
    Call<Comment_Episode_User_Aj> replyComment(@Path(value = "comment_id", encoded = true) long commentId, @Body ReqReply req);

    /**
     * The part name carries filename audio.m4a, so the body is sent as a file field named audio.
     */
    @Multipart
    @POST(value = "/comments/{comment_id}/reply")
    Call<Comment_Episode_User_Aj> replyCommentWithAudio(@Path(value = "comment_id", encoded = true) long commentId, @Part("audio\"; filename=\"audio.m4a") RequestBody body);

    /**
     * Keyed by history_id instead of comment_id, with the same audio part layout as
     * replyCommentWithAudio.
     */
    @Multipart
    @POST(value = "/sponsors/{history_id}/reply")
    Call<Comment_Episode_User_Aj> replySponsorWithAudio(@Path(value = "history_id", encoded = true) long historyId, @Part("audio\"; filename=\"audio.m4a") RequestBody body);

    /**
     * Multipart variant of /users/update that carries only the image part, with the same filename
     * trick as updateStationWithImage.
     */
    @Multipart
    @POST(value = "/users/update")
    Call<BaseRes> updateUserImage(@Part("img\"; filename=\"image.jpg\" ") RequestBody body);

    /**
     * Like updateStationWithImage, text fields travel in the query and only the image is a
     * multipart part; title must be pre-encoded.
     */
    @Multipart
    @POST(value = "/stations")
    Call<Station_Category_User> createStation(@Query(value = "category_id", encoded = true) String categoryId, @Query(value = "title", encoded = true) String title, @Query("intro") String content, @Part("img\"; filename=\"image.jpg\" ") RequestBody body);

    /**
     * Same part layout as updateEpisode, but POSTed under the station to create an episode.
     */
    @Multipart
    @POST(value = "/stations/{station_id}/episodes")
    Call<EpisodeStation> createStationEpisode(@Path(value = "station_id", encoded = true) long stationId, @Query(value = "title", encoded = true) String title, @Query("intro") String intro, @Part("tag_ids[]") List<Integer> tagIds, @Part("audio\"; filename=\"audio.mp3") RequestBody body, @Part("active_at") String activeAt);

    /**
     * play, download, like and unlike are bodyless POSTs that each return the episode object.
     */
    @POST(value = "/episodes/{episode_id}/play")
    Call<EpisodeStation> playEpisode(@Path(value = "episode_id", encoded = true) long episodeId);

    @POST(value = "/episodes/{episode_id}/download")
    Call<EpisodeStation> downloadEpisode(@Path(value = "episode_id", encoded = true) long episodeId);

    @POST(value = "/episodes/{episode_id}/like")
    Call<EpisodeStation> likeEpisode(@Path(value = "episode_id", encoded = true) long episodeId);

    @POST(value = "/episodes/{episode_id}/unlike")
    Call<EpisodeStation> unlikeEpisode(@Path(value = "episode_id", encoded = true) long episodeId);

    /**
     * Logout uses DELETE, and its reply is parsed as a User.
     */
    @DELETE(value = "/users/logout")
    Call<User> logout();

    /**
     * with_count is an int flag; the ApiDefaults bridges default it to 1 and per to 20.
     */
    @GET(value = "search/stations")
    Call<SearchStationUserRes> searchStations(@Query("q") String keyword, @Query("page") int page, @Query("per") int per, @Query("with_count") int with_count);

    @GET(value = "search/episodes")
    Call<SearchEpisodeStationRes> searchEpisodes(@Query("q") String keyword, @Query("page") int page, @Query("per") int per, @Query("with_count") int with_count);

    @GET(value = "search/papers")
    Call<SearchPaperRes> searchPapers(@Query("q") String keyword, @Query("page") int page, @Query("per") int per, @Query("with_count") int with_count);

    @GET(value = "search/live_broadcasts")
    Call<SearchLiveRes> searchLiveBroadcasts(@Query("q") String keyword, @Query("page") int page, @Query("per") int per, @Query("with_count") int with_count);

    /**
     * Relative path like tags/, paged by page and per.
     */
    @GET(value = "papers")
    Call<ArrayList<Paper>> getPapers(@Query("page") int page, @Query("per") int per);

    @GET(value = "papers/{paper_id}")
    Call<PaperDetail> getPaperDetail(@Path("paper_id") int paper_id);

    @GET(value = "/cash")
    Call<Cash> getCash();

    @GET("/advertisements")
    Call<ArrayList<Advertisement>> getAdvertisements();

    @GET("/faqs")
    Call<ArrayList<TitleCotentRes>> getFaqs();

    @GET("/notices")
    Call<ArrayList<TitleCotentRes>> getNotices();


    @GET("/migration_to_podty/popup")
    Call<migPopupRes> getMigrationPopup();

    @GET("/migration_to_podty/contents")
    Call<migdetailRes> getMigrationContents();

    @GET("/config/version")
    Call<ConfigRes> getConfigVersion();

    /**
     * Full absolute path: any path in the base URL is dropped and only its host is kept.
     */
    @GET("/api/v1/podfreeca/end")
    Call<podfreecaEnd> getPodfreecaEnd();

    /**
     * The listen endpoints page with page and per.
     */
    @GET("/listen/plays")
    Call<ArrayList<Id_User_Station_Episode>> getListenPlays(@Query("page") int page, @Query("per") int per);

    @GET("/listen/sponsors")
    Call<ArrayList<SponType_User_Aj_Station_Sponable>> getSponsorsListen(@Query("page") int page, @Query("per") int per);

    @GET("/listen/subscriptions")
    Call<ArrayList<Subscription_Station>> getSubscriptions(@Query("page") int page, @Query("per") int per);
}
