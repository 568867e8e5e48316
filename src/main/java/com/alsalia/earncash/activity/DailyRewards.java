/*
 * Lets the user claim a daily points award once per timer period. A claim first compares the
 * session's stored end time with the current time, and while that time lies ahead it only shows
 * how long is left. Otherwise, when the network is up, it posts the user's id and the daily points
 * value to addUserPoints. On a successful reply it stores and shows the returned balance and sets
 * the session timer to end 24 hours later. The timer is set only after a reply is parsed, so a
 * failed request still lets the user claim again.
 */
package com.alsalia.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Daily reward: a claim adds the daily points on the server and starts the 24-hour claim timer
 * that HomeFragment counts down; while it runs a claim is refused with the time left.
 */
public class DailyRewards extends AppCompatActivity {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. This is added to the moment of a successful claim to
     * get the next allowed claim time.
     */
    private static final long CLAIM_WAIT = 24 * 60 * 60 * 1000L;
    private SessionManager session;
    private LevelPreferences levelPrefs;
    private TextView pointsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_rewards);
        session = new SessionManager(this);
        levelPrefs = new LevelPreferences(getApplicationContext());

        pointsText = findViewById(R.id.tvPoints);
        // Shows the locally stored balance straight away. It is replaced by the server's figure
        // after a claim.
        pointsText.setText(levelPrefs.getBalance());

        findViewById(R.id.btnClaim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claim();
            }
        });
    }

    private void claim() {
        // This is zero or negative once the end time has passed. For example, an end of 10:00:00
        // and a now of 09:30:00 give 1,800,000 ms, and dividing by 1000 gives 1800 s, which
        // formatElapsedTime shows as 30:00.
        long timeLeft = session.getEndTime() - System.currentTimeMillis();
        // Both conditions must hold to refuse a claim. With the timer flag off, or with the end
        // time already passed, the claim goes ahead.
        if (session.isTimerStart() && timeLeft > 0) {
            Toast.makeText(this, getString(R.string.reward_wait, DateUtils.formatElapsedTime(timeLeft / 1000)),
                    Toast.LENGTH_SHORT).show();
        } else if (session.isNetworkAvailable()) {
            DialogLoader.showWaitDialog(this, false);
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            HashMap<String, String> data = new HashMap<>();
            data.put("apikey", "YOUR_API_KEY");
            data.put("user_id", session.getId());
            data.put("points", getString(R.string.daily_points));
            data.put("value", "0");
            data.put("type", "Daily Reward");

            apiService.addUserPoints(data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        // A non-success HTTP reply goes through onFailure, so it closes the wait
                        // dialog and shows the slow-connection dialog just like a network error.
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    try {
                        // The dialog is dismissed before parsing, so a JSON or read error still
                        // leaves the screen usable.
                        DialogLoader.dismissDialog();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The server's balance replaces the local value rather than being added to
                        // it.
                        levelPrefs.saveBalance(jsonObject.getString("balance"));
                        pointsText.setText(levelPrefs.getBalance());

                        // The timer is set only after the balance was parsed. A JSON or read error
                        // skips these steps, so the next claim is not blocked.
                        long now = System.currentTimeMillis();
                        session.setStartTime(now);
                        session.setEndTime(now + CLAIM_WAIT);
                        session.setTimerStart(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DialogLoader.dismissDialog();
                    DialogLoader.showSlowConnectionDialog(DailyRewards.this);
                }
            });
        } else {
            session.showNoInternetDialog();
        }
    }
}
