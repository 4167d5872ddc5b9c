package app.network;

import rest.ApiResponse;

import com.garlarix.api_models.AppVersionReq;
import com.garlarix.api_models.AppVersionRes;
import com.garlarix.api_models.SignUpReq;
import com.garlarix.api_models.SignUpRes;
import com.garlarix.api_models.TutorialReq;
import com.garlarix.api_models.TutorialRes;

import http.Body;
import http.GET;
import http.POST;
import http.Query;

import okhttp3.ResponseBody;

public interface ApiService {

	@POST("api.php")
	io.reactivex.Observable<ApiResponse<SignUpRes>> signUp(@Body SignUpReq request);

	@POST("api.php")
        io.reactivex.Observable<ApiResponse<AppVersionRes>> checkAppVersion(@Body AppVersionReq request);

	@GET("https://www.googleapis.com/youtube/v3/videos")
        io.reactivex.Observable<ApiResponse<ResponseBody>> fetchVideos(@Query("id") String id, @Query("key") String key, @Query("part") String part);

	@POST("api.php")
        io.reactivex.Observable<ApiResponse<TutorialRes>> fetchTutorial(@Body TutorialReq request);


}
