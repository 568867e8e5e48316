/*
 * Loads the signed-in user's earning history from the server and lists it in a RecyclerView. When
 * the network is available, onCreateView inflates the layout and enqueues the request with the
 * user id from SessionManager. Otherwise it shows the no-internet dialog and leaves the progress
 * bar as it is. The callback hides the progress bar, turns each history entry into a UserProfile
 * and binds a new HistoryAdapter. UserProfile fields are reused as slots: name holds the entry
 * type, email and phone hold the two whitespace-separated parts of the date, and image holds the
 * points.
 */
package com.alsalia.earncash.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsalia.earncash.R;
import com.alsalia.earncash.adapter.HistoryAdapter;
import com.alsalia.earncash.model.UserProfile;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.SessionManager;

public class EarningFragment extends Fragment {

    private SessionManager appHelper;
    private View rootView;

    private RecyclerView historyList;
    private ProgressBar progressBar;
    private HistoryAdapter adapter;
    /**
     * Backs the adapter and is refilled from scratch on each successful response.
     */
    private ArrayList<UserProfile> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_earning, container, false);
        appHelper = new SessionManager(getActivity());

        historyList = rootView.findViewById(R.id.rvEarningList);
        progressBar = rootView.findViewById(R.id.pb);

        if (appHelper.isNetworkAvailable()) {
            ApiService apiService = ApiClient.getClient().create(ApiService.class);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("apikey", "YOUR_API_KEY");
            params.put("user_id", appHelper.getId());

            Call<ResponseBody> call = apiService.getEarningHistory(params);
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-success HTTP status goes to onFailure with the status message. That
                    // hides the progress bar and shows the slow-connection dialog instead of
                    // parsing the body.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    // The progress bar is hidden before parsing, so a parse error still removes
                    // it, but the list then stays empty.
                    progressBar.setVisibility(View.GONE);
                    try {
                        String jsonResponse = response.body().string();
                        JSONObject reader = new JSONObject(jsonResponse);
                            // A missing history key throws JSONException and skips the whole list
                            // setup below.
                            JSONArray historyArray = reader.getJSONArray("history");
                            // Clearing first stops entries from an earlier load from being shown
                            // twice.
                            items.clear();
                            for(int i=0;i<historyArray.length();i++){
                                JSONObject earningItem = historyArray.getJSONObject(i);

                                UserProfile item = new UserProfile();
                                item.setName(earningItem.getString("type"));
                                String date = earningItem.getString("date");
                                // Splits on any run of whitespace. A value with two parts
                                // separated by spaces gives a two-element array, with the first
                                // part stored in the email slot and the second in the phone slot.
                                String dateParams[] = date.split("\\s+");

                                item.setEmail(dateParams[0]);
                                item.setPhone(dateParams[1]);
                                item.setImage(earningItem.getString("points"));

                                items.add(item);
                            }

                            // The adapter and layout manager are attached only after every entry
                            // has parsed, so one bad entry leaves the screen without a list.
                            adapter = new HistoryAdapter(getActivity(), items);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            historyList.setLayoutManager(layoutManager);
                            historyList.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // On failure the progress bar is hidden and the slow-connection dialog is shown.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                	 DialogLoader.showSlowConnectionDialog(getActivity());
                }
            });


        } else {
            appHelper.showNoInternetDialog();
        }

        return rootView;
    }
}
