/*
 * Presents one scratch card passed in as JSON along with its list position, and credits the card's
 * value once it is scratched off. The reveal listener records the result in a return intent and
 * posts a delayed message. revealHandler then plays the Lottie animation, and when it ends
 * updateCredit adds the credits, shows the congratulation dialog and increments the app-wide
 * revealed counter. Closing by any route returns RESULT_OK with that intent, so the caller learns
 * which position was revealed.
 */
package com.solbetor.scratchwin.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.model.Scratch;
import com.solbetor.scratchwin.utils.ScratchView;

public class ScratchCard extends AppCompatActivity {
    private String TAG = "scratchs";
    private ScratchView scratchView;
    private LottieAnimationView scratchAnim;
    private Scratch scratch;
    private int pos = -1;
    private TextView creditsTextView, valueTextView,creditTextView;
    private Intent intent;

    /**
     * The what code the reveal listener sends. handleMessage ignores any other value.
     */
    private int MESSAGE_REVEALED =1;

    // plays the reveal animation, then credits the card once it ends
    private Handler revealHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
             if (msg.what == MESSAGE_REVEALED)
            {
                // A listener is added for each message, so updateCredit runs when this playback
                // ends.
                scratchAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        updateCredit();
                    }
                });
                scratchAnim.playAnimation();
            }
        }
    };

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scraches);
        Toolbar toolbar = findViewById(R.id.toolbar);
        creditsTextView = findViewById(R.id.credits_text);
        TextView titleTextView = findViewById(R.id.title_text);
        scratchAnim = findViewById(R.id.anim);
        // The animation plays once on opening and is replayed when the card is revealed.
        scratchAnim.setAnimation("animy.json");
        scratchAnim.playAnimation();
        scratchAnim.loop(false);
        titleTextView.setText("Scratch Card");
        creditsTextView.setText(String.valueOf(NRTApp.getDataStorage().credits()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Gson gson = new Gson();

        // A missing extra leaves scratch null or pos at -1. In that case no reveal listener,
        // result intent or dialog is set up.
        scratch = gson.fromJson(getIntent().getStringExtra("scratch"), Scratch.class);
        pos = getIntent().getIntExtra("position", -1);
        if (pos != -1 && scratch != null) {
            intent = new Intent();
            valueTextView =  findViewById(R.id.credits);
            scratchView = findViewById(R.id.scratch_view);
            valueTextView.setText(String.valueOf(scratch.getValue()));
            scratchView.setRevealListener(new ScratchView.IRevealListener() {
                @Override
                public void onRevealed(ScratchView scratchView, int revealedCount, int totalCount) {
                    Log.e("revealed", scratch + "***");
                    // The result is filled in before any credit is added, so closing during the
                    // animation still reports the card as revealed.
                    intent.putExtra("is_revealed", true);
                    intent.putExtra("position", pos);
                    Message message = Message.obtain();
                    message.what = MESSAGE_REVEALED;
                    // The message is sent with a 200 ms delay instead of being handled inline.
                    revealHandler.sendMessageDelayed(message, 200);
                }

                @Override
                public void onRevealPercentChangedListener(ScratchView siv, float percent) {
                }
            });


        // This call sits inside the valid-card branch, so congratulationDialog and creditTextView
        // exist only when a valid card was passed.
        setUpDialog();


    }}

    private void updateCredit() {


        // A card with a value of 50 puts 50 into congo_text. The header then shows the balance
        // after the addition.
        creditTextView.setText(String.format(getString(R.string.congo_text),scratch.getValue()));
        NRTApp.getDataStorage().putCredits(scratch.getValue(), "Scratch_Credits");
        creditsTextView.setText(String.valueOf(NRTApp.getDataStorage().credits()));

        try
        {
            // The dialog is not shown on a finishing activity. If show still throws, the screen
            // closes and returns its result directly.
            if (!isFinishing())
                congratulationDialog.show();
        }catch (Exception e)
        {
            close();
        }
        // The counter is incremented even when the dialog failed to show.
        NRTApp.setScratchRevealedCount(NRTApp.getScratchRevealedCount()+1);
    }

    private Dialog congratulationDialog;

    private void setUpDialog() {
        //dialog
        congratulationDialog = new Dialog(this);
        congratulationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        congratulationDialog.setContentView(R.layout.congratulation_dialog);
        congratulationDialog.setCancelable(false);
        creditTextView = congratulationDialog.findViewById(R.id.credit_txt);
        congratulationDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                congratulationDialog.dismiss();
                // Closing the dialog also finishes the activity and returns the result.
                close();
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button returns the result and finishes, then still falls through to the
            // default handling.
            close();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        close();
        super.onBackPressed();
    }

    private void close() {
        // intent is null when the card extras were missing, so the caller then receives RESULT_OK
        // with no extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
    }

}
