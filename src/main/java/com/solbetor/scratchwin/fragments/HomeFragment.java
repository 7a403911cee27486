/*
 * Home screen fragment whose four buttons share one click handler: each tap first gets a bounce
 * animation, then is routed by view id. Depending on the button, it opens the scratch-card screen,
 * opens the daily check-in screen, sends a text invitation through a share chooser, or asks the
 * host activity to rate the app. The invitation text includes the registered user's referral code,
 * read from the app's data storage. The rate action requires the hosting activity to be a
 * HomeActivity.
 */
package com.solbetor.scratchwin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.activities.CheckInActivity;
import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.activities.ScratchCards;
import com.solbetor.scratchwin.utils.Bouncer;

public class HomeFragment extends Fragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The fragment itself is the listener for all four buttons, so onClick must dispatch on
        // the view id; a button added to the layout needs both a listener here and a case in
        // onClick.
        Button invite_btn = view.findViewById(R.id.invite_btn);
        invite_btn.setOnClickListener(this);
        Button day_btn = view.findViewById(R.id.daily_btn);
        day_btn.setOnClickListener(this);
        Button scratch_btn = view.findViewById(R.id.scratch_btn);
        scratch_btn.setOnClickListener(this);
        Button rate_btn = view.findViewById(R.id.rate_btn);
        rate_btn.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        // The animation is attached before the switch, so it is set even when the chosen branch
        // then opens another screen or a chooser.
        didTapButton(v);
        switch (v.getId()){
            case R.id.scratch_btn:
                // Both screen launches use request code 1.
                startActivityForResult(new Intent(getActivity(), ScratchCards.class),1);
                break;

            case R.id.daily_btn:
                startActivityForResult(new Intent(getActivity(), CheckInActivity.class),1);

                break;

            case R.id.invite_btn:
                shareApp();
                break;

            // The cast throws ClassCastException if the fragment is hosted by any activity other
            // than HomeActivity.
            case R.id.rate_btn:
                ((HomeActivity)getActivity()).rateApp();
                break;
        }
    }

    private void shareApp() {

        // Any exception while building the message, such as a missing registered user or referral
        // code, or while starting the chooser, is only printed, so the tap then has no visible
        // effect.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The referral code is upper-cased before it is placed in the message.
            String shareMessage = "Do you love scratch card?\n\n" +
                    "So download following app and earn money online.\n\n" +
                    "Use invite code:"+NRTApp.getDataStorage().registeredUser().getRefferalCode().toUpperCase()+  " to get bonus points. \n\n" +
                    "Download Now: http://invite.example/app";

            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            startActivity(Intent.createChooser(intent, "Invite Via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void didTapButton(View button){
        // findViewById on a view returns that view itself when its id matches, so only the
        // variable for the tapped button's id is non-null, and the if-chain below uses only that
        // one.
        Button day_btn = button.findViewById(R.id.daily_btn);
        Button scratch_btn = button.findViewById(R.id.scratch_btn);
        Button rate_btn = button.findViewById(R.id.rate_btn);
        Button invite_btn = button.findViewById(R.id.invite_btn);
        Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);

        Bouncer interpolator = new Bouncer(0.2, 20.0);
        // The interpolator is set before the animation is attached to a button, so it shapes the
        // bounce timing.
        myAnim.setInterpolator(interpolator);

        if (button.getId()== R.id.daily_btn) {
            day_btn.setAnimation(myAnim);
        } else if (button.getId()== R.id.scratch_btn) {
            scratch_btn.setAnimation(myAnim);
        } else if (button.getId()== R.id.rate_btn) {
            rate_btn.setAnimation(myAnim);
        } else if (button.getId()== R.id.invite_btn) {
            invite_btn.setAnimation(myAnim);
        }
    }
}
