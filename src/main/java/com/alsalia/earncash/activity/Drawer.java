/*
 * Hosts the signed-in screens inside a navigation drawer. onCreate creates the Appnext API that ad
 * pages report clicks through, ties the drawer toggle to the action bar and wires the three drawer
 * entries. On a fresh start it shows Home. Each entry swaps the fragment in the frame container
 * and then closes the drawer.
 */
package com.alsalia.earncash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.alsalia.earncash.R;
import com.alsalia.earncash.screens.ContactFragment;
import com.alsalia.earncash.screens.HistoryFragment;
import com.alsalia.earncash.screens.HomeFragment;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

/**
 * Main screen after sign-in: a navigation drawer over the screen container, opening on Home. Holds
 * the Appnext state that the screens share.
 */
public class Drawer extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is static so that ad pages reach it without a reference to this activity. Each onCreate
     * replaces it.
     */
    public static AppnextAPI appnextApi;
    /**
     * AdsPagerAdapter.AdPage reads this list by page position, so it must cover every position the
     * pager's own list counts.
     */
    public static ArrayList<AppnextAd> appnextAds;
    public static ArrayList<Boolean> adFlags;
    public static int currentAdPosition;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        appnextApi = new AppnextAPI(this, "YOUR_APPNEXT_PLACEMENT_ID");

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is added, so the toggle's icon matches the drawer's current
        // open or closed state.
        drawerToggle.syncState();

        findViewById(R.id.tvHome).setOnClickListener(this);
        findViewById(R.id.tvHistory).setOnClickListener(this);
        findViewById(R.id.tvContact).setOnClickListener(this);

        // This runs only on a first start. After recreation the fragment manager restores the
        // screen that was showing, and adding Home here would replace it.
        if (savedInstanceState == null) {
            showScreen(new HomeFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHome:
                showScreen(new HomeFragment());
                break;
            case R.id.tvHistory:
                showScreen(new HistoryFragment());
                break;
            case R.id.tvContact:
                showScreen(new ContactFragment());
                break;
            default:
                break;
        }
        // Runs after every tap, including ids the switch does not match.
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer. Other items fall through
        // to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private void showScreen(Fragment screen) {
        // replace drops whatever the frame holds. No back stack entry is added, so Back leaves the
        // activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, screen).commit();
    }
}
