/*
 * Shows the stored scratch slots as a two-column grid, loads them in chunks as the user scrolls,
 * and opens a ScratchCard screen for each tapped slot. LoadData may reset the stored slots in the
 * background, then on the main thread reads them and calls setupPagination, which builds the
 * Adapter. Paginate's onLoadMore then posts nextPageCallback, which appends the next getList()
 * chunk. A revealed result comes back through onActivityResult, which removes that slot from both
 * lists, saves the rest, may show an ad and refreshes the credit count. When the count is not 50,
 * a countdown later sends the user back to SplashActivity.
 */
package com.solbetor.scratchwin.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.model.Scratch;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the day's scratch slots, shown in pages of ITEMS_PER_PAGE cards. Revealing a card removes
 * it, updates credits and may show an ad. The list `scratches` and the adapter's own list must
 * stay index-aligned.
 */
public class ScratchCards extends AppCompatActivity implements Paginate.Callbacks {

    /**
     * Bound by ButterKnife.bind(this) in onCreate and null before that call.
     */
    @BindView(R.id.scratch_list)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.credits_text)
    TextView creditsTextView;

    private Paginate paginate;
    /**
     * True while a nextPageCallback is posted but has not yet run, which stops onLoadMore from
     * queuing a second page.
     */
    private boolean loading = false;
    /**
     * Counts the chunks appended after the first one; hasLoadedAllItems compares it with
     * totalPages.
     */
    private int page = 0;
    private int totalPages = 0;
    /**
     * Slot list read in LoadData.onPostExecute; it is null until then, and it stays null if
     * storage returns none.
     */
    private List<Scratch> scratches;
    /**
     * Main-thread handler for the delayed nextPageCallback; setupPagination also removes callbacks
     * from it.
     */
    private Handler handler;
    private InterstitialAd mInterstitialAd;
    /**
     * Cards per page: both the chunk size in getList() and the divisor for totalPages.
     */
    private int ITEMS_PER_PAGE = 12;
    /**
     * Placement name passed to UnityAds.isReady and UnityAds.show in onActivityResult.
     */
    private String placementId = "video";
    private boolean testMode = true;
    private Adapter adapter;
    /**
     * Set only when startTimer gets a positive interval.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scratch_lists);
        // The layout must be set first, because ButterKnife looks up the annotated views in it and
        // fails on a missing id.
        ButterKnife.bind(this);

        UnityAdsListener unityAdsListener = new UnityAdsListener();
        // The listener given here has only empty callbacks.
        UnityAds.initialize(this, getString(R.string.UNITY_AD_ID), unityAdsListener);

        AdLoader.getAds().loadFullAdFacebook(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView title = findViewById(R.id.title_text);
        title.setText("Scratch Cards ");
        creditsTextView.setText(String.valueOf(NRTApp.getDataStorage().credits()));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateCredits();
        handler = new Handler();
        // The handler must exist before this task finishes, because onPostExecute reaches
        // setupPagination, which calls handler.removeCallbacks.
        new LoadData().execute();
    }

    /**
     * Removes slot pos from scratches and from the adapter at the same index, which keeps the two
     * lists aligned, then saves what remains. A position at or past the adapter's count is
     * ignored. If the lists do not exist yet, the NullPointerException is only logged.
     */
    public void removeScratch(int pos) {
        try {
            if (pos < adapter.getItemCount()) {
                scratches.remove(scratches.get(pos));
                adapter.remove(pos);

                // Removing the last slot shows the dialog, and its OK button closes this screen.
                if (scratches.size() == 0) {
                    emptyMsg();
                }
                NRTApp.getDataStorage().saveSlots(scratches);
            }
        } catch (NullPointerException ex) {
            Log.e("NullException", ex.toString());
        }

    }

    /**
     * Shows a message with a single button; OK dismisses it and finishes the activity. On API 22
     * and later the device-default light alert theme is used.
     */
    private void emptyMsg() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage("Please come back tomorrow!")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    public void update() {
        updateCredits();
    }

    public void updateCredits() {
        // Reads the credit total from storage on every call; onActivityResult calls it after each
        // OK result.
        creditsTextView.setText(String.valueOf(NRTApp.getDataStorage().credits()));
    }

    /**
     * `interval` is in milliseconds. Zero or negative starts no timer. Ticks are ignored, and only
     * expiry matters: it restarts SplashActivity and closes this screen. It is cancelled when the
     * screen is destroyed.
     */
    public void startTimer(long interval) {
        if (interval > 0) {
            countDownTimer = new CountDownTimer(interval, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    startActivity(new Intent(ScratchCards.this, SplashActivity.class));
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from starting SplashActivity after this screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Handles the ScratchCard screen that the adapter starts with request code 1. A revealed card
     * is removed at its reported position. An ad may then be shown, depending on getPcc, getScc
     * and the shared revealed count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("PCC", String.valueOf(NRTApp.getApplicationInstance().getPcc()));
        Log.e("PCC1", String.valueOf(NRTApp.getScratchRevealedCount()));

        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null && data.getBooleanExtra("is_revealed", false)) {
                // -1 is the default when the extra is missing, and in that case no slot is
                // removed.
                int position = data.getIntExtra("position", -1);
                if (position != -1)
                    removeScratch(position);

                // When getPcc is 1, a getScc of 2 to 6 acts as a threshold: once the revealed
                // count reaches it, the count is reset to 0 and ShowFBFirst is called. Example:
                // getScc 3 with a count of 3 shows the ad and resets the count, while a count of 2
                // does nothing.
                if (NRTApp.getApplicationInstance().getPcc() == 1) {
                    if (NRTApp.getApplicationInstance().getScc() == 6) {
                        if (NRTApp.getScratchRevealedCount() >= 6) {
                            NRTApp.setScratchRevealedCount(0);
                            AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                        }
                    } else if (NRTApp.getApplicationInstance().getScc() == 5) {
                        if (NRTApp.getScratchRevealedCount() >= 5) {
                            NRTApp.setScratchRevealedCount(0);
                            AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                        }
                    } else if (NRTApp.getApplicationInstance().getScc() == 4) {
                        if (NRTApp.getScratchRevealedCount() >= 4) {
                            NRTApp.setScratchRevealedCount(0);
                            AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                        }
                    } else if (NRTApp.getApplicationInstance().getScc() == 3) {
                        if (NRTApp.getScratchRevealedCount() >= 3) {
                            NRTApp.setScratchRevealedCount(0);
                            AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                        }
                    } else if (NRTApp.getApplicationInstance().getScc() == 2) {
                        if (NRTApp.getScratchRevealedCount() >= 2) {
                            NRTApp.setScratchRevealedCount(0);
                            AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                        }
                    } else if (NRTApp.getApplicationInstance().getScc() == 1) {
                        // With getScc 1, ShowFBFirst runs on every reveal and the count is not
                        // reset here.
                        AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                    }


                } else if (NRTApp.getApplicationInstance().getPcc() == 2) {
                    if (NRTApp.getScratchRevealedCount() == 2) {
                        AdLoader.getAds().ShowFBFirst(ScratchCards.this);
                    } else if (NRTApp.getScratchRevealedCount() == 4) {
                        if (UnityAds.isReady(placementId)) {
                            UnityAds.show(ScratchCards.this, placementId);
                        }
                    } else {
                        if (NRTApp.getScratchRevealedCount() >= 6) {
                            NRTApp.setScratchRevealedCount(0);
                            if (UnityAds.isReady(placementId)) {
                                UnityAds.show(ScratchCards.this, placementId);
                            }
                        }
                    }
                }

            }
            // Runs for every OK result with request code 1, even when no card was revealed.
            update();
        }
    }

    private void showAds() {
        // Starts a load only when an interstitial object exists and has no loaded ad yet.
        if (mInterstitialAd != null && !mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.loadAd();
        }
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task. The web fallback below has
        // none of these flags.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Removes any pending nextPageCallback before rebuilding, so a late callback cannot append to
     * the new adapter. page must be 0 before `new Adapter()`, because its constructor loads the first
     * chunk.
     */
    protected void setupPagination() {
        if (paginate != null) {
            // Unbinds any earlier Paginate before a new one may be attached to the same
            // RecyclerView.
            paginate.unbind();
        }
        handler.removeCallbacks(nextPageCallback);

        // A callback removed above would never clear this flag, and onLoadMore would then refuse
        // to load again.
        loading = false;

        page = 0;
        // Integer division: 50 slots / 12 = 4, so pages 0..4 cover indices 0..59. Pagination is
        // attached whenever a page follows the first, i.e. 12 or more slots.
        totalPages = (scratches.size() / ITEMS_PER_PAGE);
        // Two columns; the loading row configured below takes one of them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        if (totalPages > 0) {
            // Paginate calls onLoadMore when the user scrolls within one item of the end, and it
            // shows a loading row while isLoading returns true.
            paginate = Paginate.with(recyclerView, this)
                    .setLoadingTriggerThreshold(1)
                    .addLoadingListItem(true)
                    .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                        @Override
                        public int getSpanSize() {
                            return 1;
                        }
                    })
                    .build();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks storage off the main thread, then builds the grid on the main thread.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            long lastScratchedTime = NRTApp.getDataStorage().lastScratched();
            // Zero means no scratch has been recorded yet. Either way the slots are reset via
            // saveSlots(null) and the time is restamped.
            if (lastScratchedTime == 0 || NRTApp.checkDates(lastScratchedTime)) {
                NRTApp.getDataStorage().saveSlots(null);
                NRTApp.getDataStorage().setScratchTime(NRTApp.current());

            }
            // The result is always true, and onPostExecute does not read it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Hidden in every case, including when slots() returns null and nothing else happens.
            progressBar.setVisibility(View.GONE);
            scratches = NRTApp.getDataStorage().slots();
            if (scratches != null) {
                if (scratches.size() != 0)
                    setupPagination();
                else
                    emptyMsg();
                // The deadline is lastScratched plus 3600, and the difference from current() is
                // multiplied by 1000 for startTimer's milliseconds. Example: lastScratched 10000
                // and current 11000 give 2600, which starts a 2,600,000 ms timer. A deadline that
                // has already passed gives zero or less, so no timer starts.
                if (scratches.size() != 50) {
                    long time = (NRTApp.getDataStorage().lastScratched() + 3600) - NRTApp.current();
                    Log.e("server" + time, NRTApp.current() + "*" + NRTApp.getDataStorage().lastScratched());
                    startTimer(time * 1000);
                }
            }

        }
    }

    /**
     * Posted by onLoadMore with a 2000 ms delay and run on the main thread. It clears loading
     * last, so the next scroll can ask for more only after the chunk has been appended.
     */
    private Runnable nextPageCallback = new Runnable() {
        @Override
        public void run() {
            page++;
            adapter.addScratches(getList());
            loading = false;
        }
    };

    /**
     * Returns the 12 slots after those already in the adapter, cut off at the list end, so that
     * slots shifted by a removal are not skipped. Example: page 4 with 50 slots yields indices 48
     * and 49 only.
     */
    private List<Scratch> getList() {
        List<Scratch> scratchList = new ArrayList<>();
        // During the first Adapter construction the field is still null, so the first chunk starts
        // at index 0.
        int start = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            if (start + i >= scratches.size()) break;
            scratchList.add(scratches.get(start + i));
        }

        return scratchList;
    }


    @Override
    public synchronized void onLoadMore() {
        if (!isLoading() && !hasLoadedAllItems()) {
            loading = true;
            handler.postDelayed(nextPageCallback, 2000);
        }

    }

    @Override
    public synchronized boolean isLoading() {
        return loading;
    }


    @Override
    public boolean hasLoadedAllItems() {
        // A totalPages of 0 reports everything loaded at once. Example: 30 slots give totalPages
        // 2. The constructor loads indices 0 to 11, two callbacks load 12 to 23 and then 24 to 29,
        // and page then equals 2.
        return page == totalPages;
    }

    /**
     * Holds only the slots loaded so far, in the same order and at the same indices as the start
     * of scratches.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img)
            ImageView imageView;
            @BindView(R.id.card)
            CardView cardView;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
        private List<Scratch> list = new ArrayList<>();
        private int padding = 15;
        private RelativeLayout.LayoutParams layoutParams;
        private RelativeLayout.LayoutParams layoutParams2;

        public Adapter() {
            // Card height is the display width divided by 3.1 and truncated: a display 1080 px
            // wide gives 348 px. Both layouts have the same height.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (NRTApp.getAppDisplay().getWidth() / 3.1));
            layoutParams.setMargins(padding, 15, padding, padding);
            layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (NRTApp.getAppDisplay().getWidth()/ 3.1));
            layoutParams2.setMargins(padding, padding, padding, padding);
            // Fills the first chunk before setAdapter, so the grid has items at its first layout.
            addScratches(getList());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scratch_cards, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Only the first card gets layoutParams2.
            if (position == 0)
                holder.cardView.setLayoutParams(layoutParams2);
            else
                holder.cardView.setLayoutParams(layoutParams);
            // getImageId must be 0 to 49, the indices of drawables, or this throws
            // ArrayIndexOutOfBoundsException.
            holder.imageView.setImageResource(drawables[list.get(position).getImageId()]);
            // The listener keeps the position from bind time. remove() notifies the rows that
            // follow, so they rebind with their new positions.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onActivityResult expects request code 1 and reads the position extra from
                    // the result; the slot is sent as Gson JSON.
                    startActivityForResult(new Intent(ScratchCards.this, ScratchCard.class)
                            .putExtra("position", position).putExtra("scratch", new Gson().toJson(list.get(position))), 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Removes only the adapter's copy; removeScratch removes the matching entry from
         * scratches. The range change rebinds the rows after the removed one, so their click
         * listeners hold their shifted positions.
         */
        public void remove(int position) {
            list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
        }

        /**
         * Appends in order, and each item reports an insert at its new last index. An empty list
         * only triggers notifyDataSetChanged.
         */
        public void addScratches(List<Scratch> scratchList) {
            notifyDataSetChanged();
            for (Scratch scratch : scratchList) {
                list.add(scratch);
                notifyItemInserted(list.size() - 1);
                notifyItemRangeChanged(0, list.size());
            }
        }
    }

    /**
     * Indexed by Scratch.getImageId(). It has 50 entries, and several images appear more than
     * once.
     */
    private int[] drawables = new int[]{
            R.drawable.nextrising1,
            R.drawable.nextrising2,
            R.drawable.nextrising3,
            R.drawable.nextrising4,
            R.drawable.nextrising5,
            R.drawable.nextrising6,
            R.drawable.nextrising7,
            R.drawable.nextrising8,
            R.drawable.nextrising9,
            R.drawable.nextrising10,
            R.drawable.nextrising11,
            R.drawable.nextrising12,
            R.drawable.nextrising13,
            R.drawable.nextrising14,
            R.drawable.nextrising15,
            R.drawable.nextrising16,
            R.drawable.nextrising17,
            R.drawable.nextrising18,
            R.drawable.nextrising19,
            R.drawable.nextrising20,
            R.drawable.nextrising21,
            R.drawable.nextrising22,
            R.drawable.nextrising23,
            R.drawable.nextrising24,
            R.drawable.nextrising25,
            R.drawable.nextrising1,
            R.drawable.nextrising20,
            R.drawable.nextrising19,
            R.drawable.nextrising18,
            R.drawable.nextrising17,
            R.drawable.nextrising16,
            R.drawable.nextrising15,
            R.drawable.nextrising14,
            R.drawable.nextrising13,
            R.drawable.nextrising12,
            R.drawable.nextrising11,
            R.drawable.nextrising10,
            R.drawable.nextrising9,
            R.drawable.nextrising8,
            R.drawable.nextrising7,
            R.drawable.nextrising6,
            R.drawable.nextrising5,
            R.drawable.nextrising4,
            R.drawable.nextrising3,
            R.drawable.nextrising2,
            R.drawable.nextrising1,
            R.drawable.nextrising21,
            R.drawable.nextrising22,
            R.drawable.nextrising23,
            R.drawable.nextrising24,};

    //  UnityAdsListener Callbacks
    private class UnityAdsListener implements IUnityAdsListener {

        /**
         * All four callbacks are empty; onActivityResult instead checks UnityAds.isReady when a
         * video is due.
         */
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

}
