/*
 * Declares the app's HTTP calls for Retrofit. Each call returns an RxJava Observable of the full
 * Response, so status and headers stay readable. Three calls post a JSON body to api.php, relative
 * to the base URL.
 */
package app.network;

import retrofit2.Response;

import com.garlarix.api_models.AppVersionReq;
import com.garlarix.api_models.AppVersionRes;
import com.garlarix.api_models.SignUpReq;
import com.garlarix.api_models.SignUpRes;
import com.garlarix.api_models.TutorialReq;
import com.garlarix.api_models.TutorialRes;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface ApiService {

	@POST("api.php")
	io.reactivex.Observable<Response<SignUpRes>> signUp(@Body SignUpReq request);

	@POST("api.php")
        io.reactivex.Observable<Response<AppVersionRes>> checkAppVersion(@Body AppVersionReq request);

	/**
	 * An absolute URL here bypasses the base URL, and id, key and part become query parameters.
	 */
	@GET("https://www.googleapis.com/youtube/v3/videos")
        io.reactivex.Observable<Response<ResponseBody>> fetchVideos(@Query("id") String id, @Query("key") String key, @Query("part") String part);

	@POST("api.php")
        io.reactivex.Observable<Response<TutorialRes>> fetchTutorial(@Body TutorialReq request);


}
