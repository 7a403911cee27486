/*
 * Shows the user's payout request history in a list and lets them request a payout through two
 * buttons. onCreateView builds the list, the three dialogs and the progress dialog once, then
 * loads the history from the server. Pull-to-refresh and each successful redeem reload it. A
 * button tap checks the count that NRTApp.DBDats delivers against a fixed minimum, then sets
 * payoutType, which decides which input field the redeem dialog shows. Picking a spinner item
 * checks that count against the item's cost before the user can send the request. The shared
 * fields credits, payoutType and the dialog views carry state between these steps.
 */
package com.solbetor.scratchwin.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;
import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.model.PayoutHistory;
import com.solbetor.scratchwin.model.ResponceData;
import com.solbetor.scratchwin.model.SpiinerItem;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemFragment extends Fragment implements View.OnClickListener {
    private View view;
    @BindView(R.id.history_list)
    RecyclerView historyRecyclerView;
    @BindView(R.id.history_hd)
    TextView requestTextView;
    @BindView(R.id.refresh_lay)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.no_history_lay)
    TextView noHistoryView;
    private Dialog redeemCreditDialog;
    private Dialog notEnoughDialog;
    private Resources resources;
    private ProgressDialog progressDialog;
    private TextView redeemCreditTextView, payoutTextView;
    private EditText email;
    private LinearLayout linearLayout;
    private EditText paytmMob, amazonemail;
    private TextView instruction;
    private EditText name;
    /**
     * Holds the cost of the spinner item last accepted by updateRedeemData, as a decimal string.
     * redeemCredit sends it and parses it back to deduct it from the stored balance.
     */
    private String credits = "";
    private Dialog redeemResultDialog;
    private TextView msg, notEnoughPoints;
    private ImageView icon;
    private HomeActivity homeActivity;
    private Spinner spinner;
    /**
     * Payout method code. 11 uses the email field, 12 the paytmMob field and 13 the amazonemail
     * field. The code is also sent with the request and matched against each history row's type.
     */
    private int payoutType = 11;
    private Button redeemButton;
    private List<SpiinerItem> spiinerItems;
    private Adapter adapter;
    /**
     * The pattern gives day, short month name and four-digit year in the device's default locale.
     * Only convertDate uses it.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the bindings, dialogs, listeners
        // and first history load happen only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_rewards, container, false);
            ButterKnife.bind(this, view);
            // The fragment assumes its host is HomeActivity; with any other host this cast throws.
            homeActivity = (HomeActivity) getActivity();
            resources = getActivity().getResources();
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // The Adapter constructor reads colors through getResources, which needs the fragment
            // attached, as it is during onCreateView.
            adapter = new Adapter();
            historyRecyclerView.setAdapter(adapter);
            // This must run before getHistory(), because that call's callbacks dismiss
            // progressDialog, which setUpDialogs creates.
            setUpDialogs();
            getHistory();
            view.findViewById(R.id.paypal).setOnClickListener(this);
            view.findViewById(R.id.amazon).setOnClickListener(this);
            // A pull reloads the list. getHistory's callbacks stop the refresh indicator on both
            // response and failure.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getHistory();
                }
            });
        }


        return view;
    }

    /**
     * Requests this user's payout history and, on success, replaces the adapter's rows with it.
     * Only a 200 response with success 1 and non-null data changes the list. Other responses just
     * stop the loading indicators.
     */
    private void getHistory() {


        try {

            NRTApp.getApiInterface().redeemCreditList(NRTApp.getPeshk(),NRTApp.getZN(),
                    NRTApp.getDataStorage().registeredUser().getUserId()).enqueue(new Callback<ResponceData>() {
                @Override
                public void onResponse(Call<ResponceData> call, Response<ResponceData> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // This also runs on the swipe path, where the progress dialog was never shown.
                    // Dismissing a hidden dialog does nothing.
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        if (response.body().getSuccess()==1) {
                            if (response.body().getData() != null) {


                                noHistoryView.setVisibility(View.GONE);
                                // The data arrives as a generic object, so it is written back to
                                // JSON and parsed again as a typed list of PayoutHistory.
                                List<PayoutHistory> payoutHistories = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<List<PayoutHistory>>() {
                                }.getType());
                                // isAdded guards getString, which needs an attached fragment if
                                // the response arrives after the fragment was detached.
                                if (payoutHistories != null&&isAdded()) {
                                    // The header receives the row count, so a list of 3 fills the
                                    // string's format slot with 3.
                                    requestTextView.setText(String.format(getString(R.string.redeem_requests), payoutHistories.size()));
                                    if (payoutHistories.size() > 0) {
                                        adapter.addHistory(payoutHistories);
                                    } else {
                                        // An empty list shows the empty-state text and leaves the
                                        // adapter's current rows in place.
                                        noHistoryView.setVisibility(View.VISIBLE);
                                    }

                                } else {

                                    noHistoryView.setVisibility(View.VISIBLE);
                                }

                            }

                        }

                    }


                }

                @Override
                public void onFailure(Call<ResponceData> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    // snackbar is a public field of the host activity and may be unset, which is
                    // why both null checks are needed.
                    if (homeActivity!=null&&homeActivity.snackbar != null) {
                        homeActivity.snackbar.show();
                    }

                }
            });
        }catch (NullPointerException e)
        {

        }


    }



    @Override
    public void onClick(View v) {
        // Both the PayPal and Amazon buttons route here. The clicked view's id decides the payout
        // type in showDialog.
        showDialog(v.getId());
    }

    /**
     * Builds the redeem, not-enough-points and result dialogs, stores their child views in fields
     * and wires their buttons. It must run after homeActivity is set, because the redeem dialog is
     * created on it.
     */
    private void setUpDialogs() {

        redeemCreditDialog = new Dialog(homeActivity);
        redeemCreditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        redeemCreditDialog.setContentView(R.layout.payout_dialog);
        redeemCreditDialog.setCancelable(true);
        linearLayout = redeemCreditDialog.findViewById(R.id.lay_card);

        // The card is 90 percent of the screen width, and its height is the screen height divided
        // by 1.8. A 1080 by 1920 display gives 1080 - 108 = 972 by 1066 after the int cast.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(NRTApp.getAppDisplay().getWidth() - NRTApp.getAppDisplay().getWidth() / 10, (int) (NRTApp.getAppDisplay().getHeight() / 1.8)));

        email = redeemCreditDialog.findViewById(R.id.paypal_email);
        name = redeemCreditDialog.findViewById(R.id.paypal_name);
        redeemButton = redeemCreditDialog.findViewById(R.id.redeem);
        instruction = redeemCreditDialog.findViewById(R.id.instruction_lay);
        redeemCreditDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCreditDialog.dismiss();
            }
        });
        redeemCreditTextView = redeemCreditDialog.findViewById(R.id.redeem_Credit);
        payoutTextView = redeemCreditDialog.findViewById(R.id.payout);
        paytmMob = redeemCreditDialog.findViewById(R.id.paytm_mob);
        amazonemail = redeemCreditDialog.findViewById(R.id.email);
        spinner = redeemCreditDialog.findViewById(R.id.spinner);
        // The spinner adapter and the selection listener both index this same list, so their
        // positions match.
        spiinerItems = NRTApp.getSpiinerItems();
        setSpinAdapter();
        // This also fires for programmatic setSelection calls. Resetting the spinner in showDialog
        // and updateRedeemData therefore re-runs the balance check for the item it selects.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateRedeemData(spiinerItems.get(position));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the email or name is empty, nothing happens and no error shows. Only a filled
                // but malformed email gets an error.
                if (payoutType == 11) {
                    if (!email.getText().toString().isEmpty() && !name.getText().toString().isEmpty()) {
                        if (isValidEmail(email.getText().toString())) {
                            redeemCredit(email.getText().toString(), "");
                        } else {
                            email.setError("Please enter valid email");
                        }
                    }

                } else if (payoutType == 12) {
                    if (!paytmMob.getText().toString().isEmpty() && !name.getText().toString().isEmpty()) {
                        // The mobile text must be exactly 12 characters; 11 or 13 characters shows
                        // the error instead.
                        if (paytmMob.getText().length() == 12) {
                            redeemCredit("", paytmMob.getText().toString());
                        } else {

                            paytmMob.setError("Please enter valid mobile number with country code");
                        }

                    }

                } else if (payoutType == 13) {
                    if (!amazonemail.getText().toString().isEmpty() && !name.getText().toString().isEmpty()) {
                        if (isValidEmail(amazonemail.getText().toString())) {
                            // The Amazon email goes in the same request slot as the PayPal email,
                            // with an empty mobile.
                            redeemCredit(amazonemail.getText().toString(), "");
                        } else {

                            amazonemail.setError("Please enter valid email");
                        }

                    }

                }


            }
        });

        notEnoughDialog = new Dialog(getActivity());
        notEnoughDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notEnoughDialog.setContentView(R.layout.not_enough_credit_dailog);
        notEnoughDialog.setCancelable(true);
        notEnoughPoints = notEnoughDialog.findViewById(R.id.credit_txt);
        notEnoughDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notEnoughDialog.dismiss();
            }
        });
        redeemResultDialog = new Dialog(getActivity());
        try {
            redeemResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (NullPointerException e)
        {

        }
        redeemResultDialog.setContentView(R.layout.success_reddem_dialog);
        redeemResultDialog.setCancelable(true);
        msg = redeemResultDialog.findViewById(R.id.msg);
        icon = redeemResultDialog.findViewById(R.id.icon_action);

        redeemResultDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                redeemResultDialog.dismiss();

            }
        });


        // The dialog is created only if absent, so the first getHistory and every showDialog call
        // find it ready.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }

    }


    /**
     * Runs on each spinner selection. It shows the progress dialog while NRTApp.DBDats delivers a
     * count, then compares that count with the item's cost. Too low resets the spinner to item 0
     * and shows a toast. Enough fills the dialog's labels, stores the cost in credits and shows
     * the dialog if it is hidden.
     */
    private void updateRedeemData(final SpiinerItem spiinerItem) {
        progressDialog.show();
        new NRTApp.DBDats(new NRTApp.DataListener() {
            @Override
            public void onDataReceive(int result) {

                progressDialog.dismiss();
                // The test is strictly less than. A count of 400000 against an item costing 500000
                // is rejected, while 500000 or more is accepted.
                if (result < spiinerItem.getCrdt()) {
                    spinner.setSelection(0);
                    Toast.makeText(getActivity(), "You have not enough points", Toast.LENGTH_LONG).show();
                } else {
                    redeemCreditTextView.setText("Redeem Points : " + spiinerItem.getCreditString());
                    payoutTextView.setText("Redeem Amount : " + spiinerItem.getPayout());
                    // redeemCredit later parses this with Integer.parseInt, so it must hold the
                    // cost as plain digits.
                    credits =  String.valueOf(spiinerItem.getCrdt());
                    if (!redeemCreditDialog.isShowing())
                        redeemCreditDialog.show();
                }
            }
        }).execute();


    }

    private void setSpinAdapter() {
        spinner.setAdapter(new SpiinerItemsAdapter(getActivity(), spiinerItems));
    }

    /**
     * Sends the payout request with the stored credits cost, the given email or mobile, the name
     * field and payoutType. The caller passes one contact value and leaves the other empty. The
     * button stays disabled until the response or failure re-enables it.
     */
    private void redeemCredit(String paypalEmail, String mobile) {

        progressDialog.show();
        redeemCreditDialog.dismiss();
        redeemButton.setEnabled(false);
        NRTApp.getApiInterface().redeemCredit(NRTApp.getPeshk(),NRTApp.getZN(),
                NRTApp.getDataStorage().registeredUser().getUserId(),
                credits, paypalEmail, mobile, name.getText().toString(), String.valueOf(payoutType)).enqueue(
                new Callback<ResponceData>() {
                    @Override
                    public void onResponse(Call<ResponceData> call, Response<ResponceData> response) {
                        progressDialog.dismiss();
                        if (response.code() == 200 && response.body().getSuccess()==1) {

                            // The cost is negated so putCredits deducts it. A credits value of
                            // 500000 becomes -500000, recorded with the label PAYOUT REQUEST.
                            int amount = -Integer.parseInt(credits);
                            NRTApp.getDataStorage().putCredits(amount, "PAYOUT REQUEST");

                            // Asks the host activity to refresh its credit display after the local
                            // deduction.
                            homeActivity.updateCredits();
                            name.getText().clear();
                            email.getText().clear();
                            paytmMob.getText().clear();
                            amazonemail.getText().clear();
                            email.clearFocus();
                            redeemButton.setEnabled(true);
                            if (isAdded())
                                showAlert("Done", getString(R.string.reddem_success_msg), R.drawable.right);

                            // Reloads the history so the new request shows in the list.
                            getHistory();

                        } else {

                            redeemButton.setEnabled(true);
                            if (isAdded())
                                showAlert("Failed", getString(R.string.redeem_failed_msg), R.drawable.wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponceData> call, Throwable t) {
                        progressDialog.dismiss();
                        // On a network failure only the name and PayPal email fields are cleared.
                        // The mobile and Amazon fields keep their text.
                        name.getText().clear();
                        email.getText().clear();
                        email.clearFocus();
                        redeemButton.setEnabled(true);
                        if (homeActivity!=null&&homeActivity.snackbar != null) {
                            homeActivity.snackbar.show();
                        }

                    }
                }
        );
    }

    /**
     * Reuses the single result dialog, so each call overwrites the icon and message left by the
     * previous one.
     */
    private void showAlert(String title, String message, int iconId) {

        icon.setImageResource(iconId);
        msg.setText(message);

        redeemResultDialog.show();
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty text is rejected before the Android email pattern runs, and that pattern
        // must match the whole string.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Formats a millisecond timestamp with simpleDateFormat. It also logs the formatted date at
     * error level, under a tag that holds the raw value.
     */
    public String convertDate(Long dateInMilliseconds) {

        Log.e("date" + dateInMilliseconds, simpleDateFormat.format(new Date(dateInMilliseconds)));
        return simpleDateFormat.format(new Date(dateInMilliseconds));
    }

    /**
     * Holds the payout history rows in its own list; each addHistory call replaces the whole list.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        private List<PayoutHistory> payoutHistories;
        private int paypalColor, googleColor, amazonColor;

        public Adapter() {
            payoutHistories = new ArrayList<>();
            paypalColor = getResources().getColor(R.color.paypal);
            googleColor = getResources().getColor(R.color.google);
            amazonColor = getResources().getColor(R.color.amzn);
        }

        @Override
        public Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Adapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payraw, parent, false));
        }

        /**
         * Clears the list and notifies first, then appends each entry. Each append sends an insert
         * notice and a range-change notice for all rows so far. With 3 entries that is 3 inserts,
         * with range changes covering 1, 2 and then 3 rows.
         */
        public void addHistory(List<PayoutHistory> myDataset) {

            payoutHistories.clear();
            notifyDataSetChanged();

            for (PayoutHistory value : myDataset) {

                payoutHistories.add(value);
                notifyItemInserted(payoutHistories.size() - 1);
                notifyItemRangeChanged(0, payoutHistories.size());
            }


        }

        @Override
        public void onBindViewHolder(Adapter.MyViewHolder holder, final int position) {

            // The type string picks the logo and contact text. A type other than 11, 12 or 13
            // leaves the logo and contact text from the holder's previous binding.
            switch (payoutHistories.get(position).getType()) {
                case "11":
                    holder.imageView.setImageResource(R.drawable.paypal);
                    holder.email.setText(payoutHistories.get(position).getEmail());
                    break;
                case "12":
                    holder.imageView.setImageResource(R.drawable.paytm);
                    holder.email.setText(payoutHistories.get(position).getPhoneNumber());
                    break;
                case "13":
                    holder.imageView.setImageResource(R.drawable.amazon);
                    holder.email.setText(payoutHistories.get(position).getEmail());
                    break;

            }


            // The amount is followed by a dollar sign, so an amount of 5 shows as 5$.
            holder.payout.setText(String.format("%s$", payoutHistories.get(position).getRedeemAmount()));
            holder.date.setText(convertDate(payoutHistories.get(position).getCreatedDate()));

            // Status 0 shows the pending label and 1 the success icon. Any other value keeps the
            // visibility from the holder's last binding.
            if (payoutHistories.get(position).getStatus() == 0) {
                holder.pending.setVisibility(View.VISIBLE);
                holder.success.setVisibility(View.GONE);
            } else if (payoutHistories.get(position).getStatus() == 1) {
                holder.success.setVisibility(View.VISIBLE);
                holder.pending.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemCount() {
            return payoutHistories.size();

        }

        /**
         * ButterKnife.bind fills these fields, which ButterKnife requires to be non-private.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.email)
            TextView email;
            @BindView(R.id.date)
            TextView date;
            @BindView(R.id.payout)
            TextView payout;
            @BindView(R.id.pending)
            TextView pending;
            @BindView(R.id.success)
            ImageView success;
            @BindView(R.id.logo_img)
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

            }
        }
    }

    /**
     * Spinner adapter passed 0 as its layout resource. getView and getDropDownView both build
     * their rows through getCustomView, so that resource id is never used for rows.
     */
    public class SpiinerItemsAdapter extends ArrayAdapter {
        public SpiinerItemsAdapter(Context context, List<SpiinerItem> items) {
            super(context, 0, items);


        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // Always inflates a fresh row view
            convertView = getLayoutInflater().inflate(R.layout.item_raw_spiner, parent, false);
            // Lookup view for data population
            TextView tvName = convertView.findViewById(R.id.spinner_item_name);
            // Reads the fragment's spiinerItems rather than the adapter's own list. setSpinAdapter
            // passes that same list, so positions agree.
            tvName.setText(spiinerItems.get(position).getPayout());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }


    }

    /**
     * Fetches the count through NRTApp.DBDats. At least 1000000 sets up the redeem dialog for the
     * tapped button and opens it; anything less shows the not-enough-points dialog with the
     * shortfall.
     */
    private void showDialog(final int buttonID) {
        progressDialog.show();
        new NRTApp.DBDats(new NRTApp.DataListener() {
            @Override
            public void onDataReceive(int result) {
                progressDialog.dismiss();

                // The test is greater than or equal, so exactly 1000000 passes.
                if (result >= 1000000) {
                    switch (buttonID) {

                        case R.id.paypal:
                            payoutType = 11;
                            // Both cases reapply the same card size that setUpDialogs sets.
                            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(NRTApp.getAppDisplay().getWidth() - NRTApp.getAppDisplay().getWidth() / 10, (int) (NRTApp.getAppDisplay().getHeight() / 1.8)));
                            instruction.setVisibility(View.GONE);
                            email.setVisibility(View.VISIBLE);
                            paytmMob.setVisibility(View.GONE);
                            amazonemail.setVisibility(View.GONE);

                            break;


                        case R.id.amazon:
                            payoutType = 13;
                            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(NRTApp.getAppDisplay().getWidth() - NRTApp.getAppDisplay().getWidth() / 10, (int) (NRTApp.getAppDisplay().getHeight() / 1.8)));
                            instruction.setVisibility(View.GONE);
                            email.setVisibility(View.GONE);
                            paytmMob.setVisibility(View.GONE);
                            amazonemail.setVisibility(View.VISIBLE);

                            break;


                    }

                    // ArrayAdapter item ids equal positions. When a non-first item is selected,
                    // it is reset to 0 and the dialog shown, for the hidden spinner is laid out only
                    // then, and onItemSelected checks item 0 in turn; otherwise the dialog is opened
                    // directly.
                    if (spinner.getSelectedItemId() != 0) {
                        spinner.setSelection(0);
                        redeemCreditDialog.show();
                    } else {
                        if (!redeemCreditDialog.isShowing()) {
                            redeemCreditDialog.show();
                        }
                    }


                } else {
                    // The shortfall uses US digit grouping, so a count of 750000 shows as 250,000.
                    String value = NumberFormat.getNumberInstance(Locale.US).format((1000000 - result));
                    notEnoughPoints.setText(String.format(getString(R.string.not_enough_rewards), value));
                    notEnoughDialog.show();
                }
            }
        }).execute();


    }


}
