/*
 * Hosts the main screen: a header with the title and credit balance above a fragment container,
 * which the bottom navigation switches between the home, invite, redeem and settings fragments.
 * The balance is read from NRTApp's data storage at creation, again whenever a launched activity
 * returns a result, and whenever updateCredits or update is called. The activity also builds a
 * non-cancelable congratulation dialog and a red-text connectivity snackbar held in a public
 * field. startTimer can schedule a restart through SplashActivity.
 */
package com.solbetor.scratchwin.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.fragments.HomeFragment;
import com.solbetor.scratchwin.fragments.InviteFragment;
import com.solbetor.scratchwin.fragments.RedeemFragment;
import com.solbetor.scratchwin.fragments.SettingsFragment;

public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    private Dialog dialog;
    private TextView creditsTextView,closeTextView;
    private Dialog congratulationDialog;
    private TextView creditTextView;
    private HomeFragment homeFragment;
    private RedeemFragment payoutsFragment;
    private SettingsFragment settingsFragment;
    private InviteFragment inviteFragment;
    private CountDownTimer countDownTimer;
    public Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Built once and kept in a public field so other code can show it. This method only
        // creates it.
        snackbar=Snackbar.make(findViewById(R.id.main_lay),"Please Check your connection",Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        // The snackbar's own message view is looked up by its Material library id so the text can
        // be recolored red.
        TextView tv = view.findViewById(com.google.android.material.R.id.snackbar_text);
        tv.setTextColor(Color.RED);

        TextView titleTextView =  findViewById(R.id.title_text);
        titleTextView.setText(getString(R.string.app_name));
        titleTextView.setSelected(true);
        creditsTextView = findViewById(R.id.credits_text);

        // The balance is shown only when a registered user exists. Otherwise the text keeps its
        // layout value.
        if (NRTApp.getDataStorage().registeredUser() != null) {
            creditsTextView.setText(String.valueOf(NRTApp.getDataStorage().credits()));
        }


        // setting fragments
        homeFragment = new HomeFragment();
        // Navigation hands back these same instances, so each tab reuses one fragment object
        // across switches.
        payoutsFragment = new RedeemFragment();
        settingsFragment = new SettingsFragment();
        inviteFragment = new InviteFragment();


        // The first screen uses a fresh HomeFragment rather than the homeFragment field. The
        // field's instance is first shown when the home tab is chosen.
        loadFragment(new HomeFragment());
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);


        // setUp Dialog
        setUpDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending restart so onFinish cannot start SplashActivity after this activity is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null for an unrecognised item id. loadFragment then returns false, and the
        // navigation view leaves that item unselected.
        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.home:
                fragment = homeFragment;
                break;

            case R.id.invite:
                fragment = inviteFragment;
                break;

            case R.id.payouts:
                fragment = payoutsFragment;
                break;

            case R.id.settings:
                fragment = settingsFragment;
                break;
        }
        return loadFragment(fragment);


    }

    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }


    private void setUpDialog() {
        //dialog
        congratulationDialog = new Dialog(this);
        congratulationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        congratulationDialog.setContentView(R.layout.congratulation_dialog);
        // Back presses and outside touches are ignored, so only the close view dismisses the
        // dialog.
        congratulationDialog.setCancelable(false);
        creditTextView = congratulationDialog.findViewById(R.id.credit_txt);
        closeTextView = congratulationDialog.findViewById(R.id.close);
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                congratulationDialog.dismiss();
            }
        });
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning activity triggers a balance refresh, whatever its request or result code.
        updateCredits();
    }


    public void updateCredits()
    {
        creditsTextView.setText(String.valueOf(NRTApp.getDataStorage().credits()));
    }

    public void update()
    {updateCredits();}

    public void  startTimer(long time) {


        // A time of zero or less schedules nothing. Otherwise, after that many milliseconds the
        // activity starts SplashActivity and finishes itself; for example, 60000 gives a
        // one-minute delay. Ticks every second are ignored.
        if (time>0) {
            countDownTimer = new CountDownTimer(time, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    startActivity(new Intent(HomeActivity.this,SplashActivity.class));
                    finish();
                }
            }.start();
        }
    }
}
