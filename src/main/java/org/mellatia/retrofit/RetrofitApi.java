/*
 * Declares asynchronous Retrofit endpoints for user accounts, subscriptions and video lookup. Each
 * method returns void and delivers its parsed response, always typed as User, to the Callback
 * passed last. Registration and login send form-encoded POST bodies, password retrieval and
 * purchase send GET query parameters, and the video call fills its path.
 */
package org.mellatia.retrofit;

import org.mellatia.model.User;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RetrofitApi {
	public static final String BASE_URL= "https://api-host.example";
    public static final String BASE_VIDEO_URL ="https://streamio.com";
	
	/**
	 * Each Field value becomes a form-encoded body parameter under the given key.
	 */
	@FormUrlEncoded
	@POST("/app/ws/userRegistration.php")
	public void userRegistration( @Field("email") String email,@Field("username") String username, @Field("password") String password, @Field("name") String name,Callback<User> response);
	
	@FormUrlEncoded
	@POST("/app/ws/userLogin.php")
	public void userLogin( @Field("username") String username, @Field("password") String password, Callback<User> response);
	 
	@GET("/app/ws/getPassword.php")
	public void getPassword( @Query("email") String email, Callback<User> response);
	
	@GET("/app/ws/purchaseSubscription.php")
	public void purchaseSubscription( @Query("user_id") String user_id, @Query("transaction_id") String transaction_id, Callback<User> response);

	/**
	 * The video_id value replaces the braces in the relative path.
	 */
	@GET("/api/v1/videos/{video_id}/public_show.json")
	public void videoUrl(@Path("video_id") String video_id ,Callback<User> response) ;
}
