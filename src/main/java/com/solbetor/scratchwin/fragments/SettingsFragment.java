/*
 * Inflates fragment_settings and fills its name and email text views from the user that
 * DataStorage has saved, reading that user again each time the view is created.
 */
package com.solbetor.scratchwin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.model.User;

/**
 * Shows the registered user's name and email.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Assumes sign-up has already happened: a null user would throw on the next line, so this
        // screen belongs only after SplashActivity has saved one.
        User user = NRTApp.getDataStorage().registeredUser();
        ((TextView) view.findViewById(R.id.name)).setText(user.getFirstName() + " " + user.getLastName());
        ((TextView) view.findViewById(R.id.email)).setText(user.getEmail());
        return view;
    }
}
