/*
 * Wraps one private SharedPreferences file, named by NRTApp.prefN. It stores the user and the
 * day's card list as Gson JSON and the two times as longs, while the credit calls pass straight
 * through to the NRTApp instance. Every write uses apply, so the disk write is queued while reads
 * in the same process already see the new value.
 */
package com.solbetor.scratchwin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.model.Scratch;
import com.solbetor.scratchwin.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's saved state: the registered user, the check-in and scratch times, and the day's cards.
 * Credits are kept by NRTApp from the transactions table.
 */
public class DataStorage {
    private static final String USER = "user";
    private static final String LAST_CHECK_IN = "last_check_in";
    private static final String LAST_SCRATCHED = "last_scratched";
    private static final String SLOTS = "slots";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public DataStorage(Context context) {
        preferences = context.getSharedPreferences(NRTApp.prefN(), Context.MODE_PRIVATE);
    }

    /** Null until the user has signed up. */
    public User registeredUser() {
        // A missing key gives a null string, which Gson turns into a null User; SplashActivity
        // tests for that null.
        return gson.fromJson(preferences.getString(USER, null), User.class);
    }

    public void registerUser(User user) {
        preferences.edit().putString(USER, gson.toJson(user)).apply();
    }

    public long credits() {
        return NRTApp.getApplicationInstance().getTotalCredits();
    }

    public void putCredits(int credit, String comment) {
        NRTApp.getApplicationInstance().insertTransaction(comment, credit);
    }

    public long lastCheckIn() {
        return preferences.getLong(LAST_CHECK_IN, 0);
    }

    public void checkIn(Long time) {
        preferences.edit().putLong(LAST_CHECK_IN, time).apply();
    }

    public long lastScratched() {
        return preferences.getLong(LAST_SCRATCHED, 0);
    }

    public void setScratchTime(Long time) {
        preferences.edit().putLong(LAST_SCRATCHED, time).apply();
    }

    public List<Scratch> slots() {
        // Null before the first saveSlots. The TypeToken keeps the element type so that each entry
        // comes back as a Scratch.
        return gson.fromJson(preferences.getString(SLOTS, null), new TypeToken<List<Scratch>>() {
        }.getType());
    }

    /** Saves the cards left; null deals a new day's cards. */
    public void saveSlots(List<Scratch> slots) {
        if (slots == null) {
            // Only null deals a fresh set. An empty list is saved as it is, leaving no cards.
            slots = newDay();
        }
        preferences.edit().putString(SLOTS, gson.toJson(slots)).apply();
    }

    /** As many cards of each value as NRTApp's items say, values shuffled, pictures 0, 1, 2, ... */
    private List<Scratch> newDay() {
        List<Integer> values = new ArrayList<>();
        for (Map.Entry<Integer, Integer> item : NRTApp.getApplicationInstance().getItems().entrySet()) {
            // Each entry maps a point value to its card count. For example, {10:3, 50:1} gives 10,
            // 10, 10, 50 before the shuffle, and the counts add up to the number of cards dealt.
            values.addAll(Collections.nCopies(item.getValue(), item.getKey()));
        }
        Collections.shuffle(values);
        List<Scratch> cards = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // The picture index is the position after shuffling, so pictures run in order while
            // the values are random.
            cards.add(new Scratch(values.get(i), i));
        }
        return cards;
    }
}
