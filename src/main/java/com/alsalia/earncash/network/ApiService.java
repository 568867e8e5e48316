package com.alsalia.earncash.network;

import b.ac;

import d.b.o;

import java.util.HashMap;

public interface ApiService {

    @o(a = "https://www.points-server.example/earncase/api/api.php/membership")
    d.b_2<ac> joinMembership(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/give_referent_points")
    d.b_2<ac> giveReferralPoints(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/get_total_balance")
    d.b_2<ac> getTotalBalance(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/add_user_points")
    d.b_2<ac> addUserPoints(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/get_earning_history")
    d.b_2<ac> getEarningHistory(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/get_cards")
    d.b_2<ac> getCards(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/use_card")
    d.b_2<ac> useCard(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/get_payout_history")
    d.b_2<ac> getPayoutHistory(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/get_country_list")
    d.b_2<ac> getCountryList(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/get_spin_point_list")
    d.b_2<ac> getSpinPointList(@d.b.a_2 HashMap hashMap);

    @o(a = "https://www.points-server.example/earncase/api/api.php/set_profile")
    d.b_2<ac> setProfile(@d.b.a_2 HashMap hashMap);

    @o(a = "http://www.contact-server.example/atccoinn/mob_api.php/contact_us")
    d.b_2<ac> contactUs(@d.b.a_2 HashMap hashMap);
}
