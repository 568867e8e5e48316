/*
 * Declares the server calls as Retrofit POST methods. Each sends a raw HashMap as the JSON body,
 * serialized by the Gson converter that ApiClient installs, and returns the undecoded ResponseBody
 * for callers to parse. Every path is a full URL, which Retrofit uses in place of ApiClient's base
 * URL. ApiClient's interceptor still swaps scheme, host and port when "earncash.server" is set.
 */
package com.alsalia.earncash.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.HashMap;

public interface ApiService {

    @POST("https://www.points-server.example/earncase/api/api.php/membership")
    Call<ResponseBody> joinMembership(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/give_referent_points")
    Call<ResponseBody> giveReferralPoints(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/get_total_balance")
    Call<ResponseBody> getTotalBalance(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/add_user_points")
    Call<ResponseBody> addUserPoints(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/get_earning_history")
    Call<ResponseBody> getEarningHistory(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/get_cards")
    Call<ResponseBody> getCards(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/use_card")
    Call<ResponseBody> useCard(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/get_payout_history")
    Call<ResponseBody> getPayoutHistory(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/get_country_list")
    Call<ResponseBody> getCountryList(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/get_spin_point_list")
    Call<ResponseBody> getSpinPointList(@Body HashMap hashMap);

    @POST("https://www.points-server.example/earncase/api/api.php/set_profile")
    Call<ResponseBody> setProfile(@Body HashMap hashMap);

    /**
     * Unlike the other calls, this one goes to a second host over plain http. The
     * "earncash.server" redirect rewrites it too, so a test server receives it as well.
     */
    @POST("http://www.contact-server.example/atccoinn/mob_api.php/contact_us")
    Call<ResponseBody> contactUs(@Body HashMap hashMap);
}
