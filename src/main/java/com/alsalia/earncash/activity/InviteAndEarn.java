/*
 * Reads the offer code once when the screen is created and shows it. The share button wraps the
 * code in the invite_message text and opens the system chooser, so a code saved later appears only
 * after the activity is recreated.
 */
package com.alsalia.earncash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalia.earncash.R;
import com.alsalia.earncash.util.SessionManager;
import com.alsalia.earncash.util.StringChecker;

/** Invite and earn: shows the user's offer code and shares it; with no code stored it refuses. */
public class InviteAndEarn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_and_earn);
        // Kept final so the click listener can capture it. The code is read only here, not again
        // at tap time.
        final String offerCode = new SessionManager(this).getOfferCode();

        TextView offerCodeText = findViewById(R.id.tvOfferCode);
        offerCodeText.setText(offerCode);

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StringChecker decides whether the code counts as present. When it does not, the
                // text view still shows whatever string was stored.
                if (StringChecker.isNotEmpty(offerCode)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_message, offerCode));
                    startActivity(Intent.createChooser(share, getString(R.string.share)));
                } else {
                    Toast.makeText(InviteAndEarn.this, R.string.no_offer_code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
