/*
 * Invitation screen that shows the registered user's referral code, upper-cased, in a text view.
 * Its button shares a text invitation containing the same code through the system share chooser.
 * The code is read from the app's data storage once when the view is created and again on each
 * share.
 */
package com.solbetor.scratchwin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;

public class InviteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        TextView invite = view.findViewById(R.id.t2);
        // Unlike in shareApp, no exception is caught here, so the registered user and its referral
        // code must exist when the view is created.
        invite.setText(NRTApp.getDataStorage().registeredUser().getRefferalCode().toUpperCase());
        view.findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        return view;
    }


    private void shareApp() {

        try {
            // An ACTION_SEND intent of type text/plain with the app name as subject; wrapping it
            // in createChooser makes the system show the target list on every share.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "Do you love scratch card?\n\n" +
                    "So download following app and earn money online.\n\n" +
                    "Use invite code:"+NRTApp.getDataStorage().registeredUser().getRefferalCode().toUpperCase()+  " to get bonus points. \n\n" +
                    "Download Now: http://invite.example/app";

            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            startActivity(Intent.createChooser(intent, "Invite Via"));

        } catch (Exception e) {
            // Failures, including a missing referral code, are only printed, and the tap then has
            // no visible effect.
            e.printStackTrace();
        }
    }
}
