/*
 * Shows a contact form with an email and a message field and posts both to the server's contact
 * endpoint. The submit handler set up in onCreateView validates the input. Only when the email is
 * non-empty and valid, the message is non-empty and the network is up does it call sendMessage.
 * sendMessage shows a wait dialog, enqueues the request and handles the reply on the callback: a
 * thank-you dialog on success, a toast when the server rejects the message, and the
 * slow-connection dialog on transport or HTTP failure. The fields are cleared only after the user
 * confirms the thank-you dialog.
 */
package com.alsalia.earncash.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.SessionManager;

public class ContactFragment extends Fragment {
	private EditText emailField, messageField;
	private SessionManager appHelper;

	/**
	 * Requires onCreateView to have run first, since appHelper and both fields are set there.
	 * Without a network it shows the no-internet dialog and sends nothing.
	 */
	private void sendMessage(String email, String message) {

		if (appHelper.isNetworkAvailable()) {
			// The wait dialog stays up until onResponse or onFailure dismisses it.
			DialogLoader.showWaitDialog(getActivity(), false);
			ApiService retroService = ApiClient.getClient().create(
					ApiService.class);

			// The request body is a two-entry map keyed email and message; nothing else is sent.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("email", email);
			params.put("message", message);

			Call<ResponseBody> call = retroService.contactUs(params);
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call,
						Response<ResponseBody> response) {
					// An HTTP error such as a 500 is routed through onFailure with the status
					// message. It gets the same dialog handling as a network failure and never
					// reaches JSON parsing.
					if (!response.isSuccessful()) {
						onFailure(call, new IOException(response.message()));
						return;
					}

					// The keyboard and the wait dialog are removed before parsing, so both are
					// gone even when parsing throws below.
					hideKeyboard(getActivity());
					DialogLoader.dismissDialog();

					try {
						String jsonResponse = response.body().string();
						JSONObject reader = new JSONObject(jsonResponse);
						// errFlag "0" means the message was taken; any other value is a failure. A
						// missing key throws JSONException, which skips the thank-you dialog.
						if (!reader.getString("errFlag").equals("0")) {
							Toast.makeText(getActivity(), "Message not sent, please try again",
									Toast.LENGTH_SHORT).show();
							return;
						}

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								getActivity());
						alertDialog
								.setTitle(getActivity().getResources().getString(
										R.string.app_name));
						alertDialog
								.setMessage("Thank you for contacting us!\nWe'll be in touch soon.");
						alertDialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Clearing happens only when OK is pressed, so the typed
										// text stays visible while the thank-you dialog is open.
										emailField.getText().clear();
										messageField.getText().clear();
									}
								});
						alertDialog.create().show();

					} catch (JSONException e) {
						// A malformed or unreadable body is only logged; the user sees no dialog
						// or toast in that case.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					DialogLoader.dismissDialog();
					DialogLoader.showSlowConnectionDialog(getActivity());
				}
			});
		} else {
			appHelper.showNoInternetDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact, container,
				false);
		appHelper = new SessionManager(getActivity());

		emailField = rootView.findViewById(R.id.etvEmail);
		messageField = rootView.findViewById(R.id.etvTellMore);

		TextView submit = rootView.findViewById(R.id.tv_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String email = emailField.getText().toString().trim();
				String message = messageField.getText().toString().trim();

				// Each check sets its own error independently, so an empty email and an empty
				// message are both marked in a single click.
				if (email != null && email.length() > 0) {
					if (appHelper.isValidEmail(email)) {
						emailField.setError(null);
					} else {
						Toast.makeText(getActivity(),
								"ENTER VALID EMAIL ID !", Toast.LENGTH_SHORT)
								.show();
						// An invalid address is wiped, so the next click falls into the
						// empty-email branch and shows the field error.
						emailField.getText().clear();
					}
				} else {
					emailField.setError("Enter Email Id");
				}

				if (message != null && message.length() == 0) {
					messageField.setError("Enter Message");
				}

				// The conditions are re-checked together here; the message is sent only when every
				// field passed.
				if (email != null && email.length() > 0
						&& appHelper.isValidEmail(email) && message != null
						&& message.length() > 0) {
					// Connectivity is checked here with a toast and again inside sendMessage with
					// a dialog. The dialog path is reached only if the connection drops between
					// the two checks.
					if (appHelper.isNetworkAvailable()) {
						sendMessage(email, message);
					} else {
						Toast.makeText(
								getActivity(),
								"Check Your Internet Connection!!\nThen Submit Again",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		return rootView;
	}

	/**
	 * Hides the keyboard from the activity's focused view; when nothing has focus, there is no
	 * keyboard to hide.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
