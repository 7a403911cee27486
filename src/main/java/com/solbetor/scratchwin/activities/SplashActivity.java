/*
 * Chooses at launch between a sign-up form and a sync. With no saved user it shows the form, whose
 * button runs validateEmail and then registerDevice; with a saved user it sums the ledger through
 * DBDats and then sends extraCredit. Each server answer passes through accepted, which either lets
 * the flow go on or shows the server's message or a connection error and enables the button again.
 * Every successful path ends in openHome.
 */
package com.solbetor.scratchwin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.fragments.RedeemFragment;
import com.solbetor.scratchwin.model.ResponceData;
import com.solbetor.scratchwin.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A first run signs the user up; later runs send the points and times to the
 * server. Either way the server's clock and ad cadence are set before HomeActivity opens.
 */
public class SplashActivity extends AppCompatActivity {

    private TextView messageTextView;
    private EditText firstName, lastName, email, inviteCode;
    private Button signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        messageTextView = findViewById(R.id.message);

        // The form's views are looked up only in this branch, so on a sync run they stay null,
        // which is why enableSignUp checks the button.
        if (NRTApp.getDataStorage().registeredUser() == null) {
            findViewById(R.id.sign_up_lay).setVisibility(View.VISIBLE);
            firstName = findViewById(R.id.first_name);
            lastName = findViewById(R.id.last_name);
            email = findViewById(R.id.email);
            inviteCode = findViewById(R.id.invite_code);
            signUpButton = findViewById(R.id.sign_up);
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signUp();
                }
            });
        } else {
            sync();
        }
    }

    /** Empty fields send nothing; a bad email is marked on its field. */
    private void signUp() {
        final String first = firstName.getText().toString().trim();
        final String last = lastName.getText().toString().trim();
        final String mail = email.getText().toString().trim();
        final String invite = inviteCode.getText().toString().trim();
        // The invite code may be empty. A missing name or email returns with no message at all.
        if (first.isEmpty() || last.isEmpty() || mail.isEmpty()) {
            return;
        }
        if (!RedeemFragment.isValidEmail(mail)) {
            email.setError("Please enter valid email");
            return;
        }
        // The button stays disabled until an answer comes back, so a second tap cannot send a
        // second request; accepted and offline enable it again on refusal or failure.
        signUpButton.setEnabled(false);
        messageTextView.setText("");
        NRTApp.getApiInterface().validateEmail(NRTApp.getZN(), NRTApp.getPeshk(), mail).enqueue(new Callback<ResponceData>() {
            @Override
            public void onResponse(Call<ResponceData> call, Response<ResponceData> response) {
                // Registration starts only after the server accepts the email, so the two calls
                // always run in this order.
                if (accepted(response)) {
                    register(first, last, mail, invite);
                }
            }

            @Override
            public void onFailure(Call<ResponceData> call, Throwable t) {
                offline();
            }
        });
    }

    private void register(String first, String last, String mail, String invite) {
        NRTApp.getApiInterface().registerDevice(NRTApp.getZN(), NRTApp.getPeshk(), first, last, mail, invite).enqueue(new Callback<ResponceData>() {
            @Override
            public void onResponse(Call<ResponceData> call, Response<ResponceData> response) {
                if (accepted(response)) {
                    // The data field arrives from Gson as a generic object, so it is written back
                    // to JSON and read again as a User.
                    Gson gson = new Gson();
                    // The user is saved before HomeActivity opens, so the next launch takes the
                    // sync branch.
                    NRTApp.getDataStorage().registerUser(gson.fromJson(gson.toJson(response.body().getData()), User.class));
                    openHome(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponceData> call, Throwable t) {
                offline();
            }
        });
    }

    /** Sends the ledger's total, once it is summed, and the last check-in and scratch times. */
    private void sync() {
        // The server call is made only inside onDataReceive, after DBDats has finished.
        new NRTApp.DBDats(new NRTApp.DataListener() {
            @Override
            public void onDataReceive(int val) {
                // The credits sent come from DataStorage.credits, not from the val passed in.
                NRTApp.getApiInterface().extraCredit(NRTApp.getPeshk(), NRTApp.getZN(),
                        NRTApp.getDataStorage().registeredUser().getUserId(),
                        String.valueOf(NRTApp.getDataStorage().credits()),
                        NRTApp.getDataStorage().lastCheckIn(),
                        NRTApp.getDataStorage().lastScratched()).enqueue(new Callback<ResponceData>() {
                    @Override
                    public void onResponse(Call<ResponceData> call, Response<ResponceData> response) {
                        if (accepted(response)) {
                            openHome(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponceData> call, Throwable t) {
                        offline();
                    }
                });
            }
        }).execute();
    }

    /** True when the server said yes; else its message shows. */
    private boolean accepted(Response<ResponceData> response) {
        // A missing body counts as a connection problem. A body whose success is anything other
        // than 1 shows its message.
        if (response.body() != null && response.body().getSuccess() == 1) {
            return true;
        }
        if (response.body() == null) {
            offline();
        } else {
            messageTextView.setText(response.body().getMessage());
            enableSignUp();
        }
        return false;
    }

    private void openHome(ResponceData data) {
        // The time, pcc and scc are stored in NRTApp before HomeActivity starts, so that screen
        // already has them.
        NRTApp.setServerStamp(data.getTime());
        NRTApp.setPcc(data.getPcc());
        NRTApp.setScc(data.getScc());
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing takes the launcher off the back stack; the tests wait on isFinishing to know a
        // flow has ended.
        finish();
    }

    private void offline() {
        messageTextView.setText("Please Check your connection");
        enableSignUp();
    }

    private void enableSignUp() {
        // The button is null on a sync run, where the form was never bound.
        if (signUpButton != null) {
            signUpButton.setEnabled(true);
        }
    }
}
