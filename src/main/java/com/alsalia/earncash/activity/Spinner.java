/*
 * Runs the lucky spin. onCreate shows the balance and requests the list of spin point values; when
 * the list arrives, the values are shown and the spin button is enabled. A spin checks its own
 * timer in SpinnerTimerPreferences, which is separate from the daily claim timer. It then picks
 * one loaded value at random and posts it to addUserPoints. On success it saves the returned
 * balance, shows the win and sets a 24-hour timer. The loaded list and the picked value are the
 * state that the load and the spin share.
 */
package com.alsalia.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;
import com.alsalia.earncash.util.SpinnerTimerPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lucky spin: loads the point values from the server, then a spin wins one of them at random and
 * starts the 24-hour spin timer; while it runs a spin is refused with the time left.
 */
public class Spinner extends AppCompatActivity {

    /**
     * 86,400,000 ms between spins, counted from the moment a spin succeeds.
     */
    private static final long SPIN_WAIT = 24 * 60 * 60 * 1000L;
    private SessionManager session;
    private LevelPreferences levelPrefs;
    private SpinnerTimerPreferences spinnerPrefs;
    private TextView pointsText, spinPointsText, resultText;
    private Button spinButton;
    /**
     * Only loadSpinPoints fills this list, and spin draws from it. It starts empty each time the
     * activity is created.
     */
    private final ArrayList<String> spinPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
        session = new SessionManager(this);
        levelPrefs = new LevelPreferences(getApplicationContext());
        spinnerPrefs = new SpinnerTimerPreferences(getApplicationContext());

        pointsText = findViewById(R.id.tvPoints);
        pointsText.setText(levelPrefs.getBalance());
        spinPointsText = findViewById(R.id.tvSpinPoints);
        resultText = findViewById(R.id.tvResult);

        // Enabled once the point values have loaded
        spinButton = findViewById(R.id.btnSpin);
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin();
            }
        });

        // Runs on every creation, so a recreated activity requests the values again.
        loadSpinPoints();
    }

    private void loadSpinPoints() {
        // Without a network the values are not requested, and this method never enables the
        // button.
        if (session.isNetworkAvailable()) {
            DialogLoader.showWaitDialog(this, false);
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            HashMap<String, String> data = new HashMap<>();
            data.put("apikey", "YOUR_API_KEY");

            apiService.getSpinPointList(data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-success reply goes through onFailure so the dialog handling matches a
                    // network error.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    try {
                        // Dismissed before parsing, so a parse or read error still closes the
                        // dialog.
                        DialogLoader.dismissDialog();
                        // Expects a JSON object with a spin_points array. Each element is read as
                        // a string, so the number 10 becomes "10".
                        JSONArray points = new JSONObject(response.body().string()).getJSONArray("spin_points");
                        for (int i = 0; i < points.length(); i++) {
                            spinPoints.add(points.getString(i));
                        }
                        // Shows the values separated by two spaces. For example, ["5","10","20"]
                        // becomes "5  10  20".
                        spinPointsText.setText(TextUtils.join("  ", spinPoints));
                        // Enabled only after the list has been filled from the reply.
                        spinButton.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DialogLoader.dismissDialog();
                    DialogLoader.showSlowConnectionDialog(Spinner.this);
                }
            });
        } else {
            session.showNoInternetDialog();
        }
    }

    private void spin() {
        // This is zero or negative once the end has passed. For example, an end of 18:00:00 and a
        // now of 17:59:00 give 60,000 ms, which shows as 01:00.
        long timeLeft = spinnerPrefs.getEndTime() - System.currentTimeMillis();
        // This uses the spinner's own timer, so a daily reward claim does not block a spin, and a
        // spin does not block a claim.
        if (spinnerPrefs.isTimerStart() && timeLeft > 0) {
            Toast.makeText(this, getString(R.string.reward_wait, DateUtils.formatElapsedTime(timeLeft / 1000)),
                    Toast.LENGTH_SHORT).show();
        } else if (session.isNetworkAvailable()) {
            // nextInt(size) returns 0 to size−1, each equally likely, so three values give index
            // 0, 1 or 2. It needs a positive size, so the list must already be loaded. The value
            // is fixed before the request so the reply shows the same amount that was sent.
            final String points = spinPoints.get(new Random().nextInt(spinPoints.size()));
            DialogLoader.showWaitDialog(this, false);
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            HashMap<String, String> data = new HashMap<>();
            data.put("apikey", "YOUR_API_KEY");
            data.put("user_id", session.getId());
            data.put("points", points);
            data.put("value", "0");
            data.put("type", "Lucky Spin");

            apiService.addUserPoints(data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    try {
                        DialogLoader.dismissDialog();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The server's balance replaces the local one.
                        levelPrefs.saveBalance(jsonObject.getString("balance"));
                        pointsText.setText(levelPrefs.getBalance());
                        // Shows the value that was sent, not a figure read from the reply.
                        resultText.setText(getString(R.string.spin_won, points));

                        // The timer is set only after the reply parsed. A JSON or read error skips
                        // this, so spinning stays open.
                        long now = System.currentTimeMillis();
                        spinnerPrefs.setStartTime(now);
                        spinnerPrefs.setEndTime(now + SPIN_WAIT);
                        spinnerPrefs.setTimerStart(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DialogLoader.dismissDialog();
                    DialogLoader.showSlowConnectionDialog(Spinner.this);
                }
            });
        } else {
            session.showNoInternetDialog();
        }
    }
}
