package org.mellatia.retrofit;

import org.mellatia.model.User;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RetrofitApi {
	public static final String BASE_URL= "http://api-host.example";
    public static final String BASE_VIDEO_URL ="https://streamio.com";
	
	@GET("/app/ws/userRegistration.php")
	public void userRegistration( @Query("email") String email,@Query("username") String username, @Query("password") String password, @Query("name") String name,Callback<User> response);
	
	@GET("/app/ws/userLogin.php")
	public void userLogin( @Query("username") String username, @Query("password") String password, Callback<User> response);
	 
	@GET("/app/ws/getPassword.php")
	public void getPassword( @Query("email") String email, Callback<User> response);
	
	@GET("/app/ws/purchaseSubscription.php")
	public void purchaseSubscription( @Query("user_id") String user_id, @Query("transaction_id") String transaction_id, Callback<User> response);

	@GET("/api/v1/videos/{video_id}/public_show.json")
	public void videoUrl(@Path("video_id") String video_id ,Callback<User> response) ;
}
