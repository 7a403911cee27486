/*
 * Runs the point-earning flows end to end against the local server: dealing and paging the day's
 * cards, scratching one and crediting it, the once-a-day check-in on the server clock,
 * ScratchView's reveal threshold, and the ledger sum. Most tests sign a fresh user up first. Child
 * screens are built by hand from the intents their parents start, and results are fed back through
 * the shadow activity.
 */
package com.solbetor.scratchwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbetor.scratchwin.activities.CheckInActivity;
import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.activities.ScratchCard;
import com.solbetor.scratchwin.activities.ScratchCards;
import com.solbetor.scratchwin.activities.SplashActivity;
import com.solbetor.scratchwin.model.Scratch;
import com.solbetor.scratchwin.utils.ScratchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EarnTest extends AppTestCase {

    /**
     * Checks that the started intent targets the expected class and builds the activity from that
     * same intent, so its extras arrive as in a real launch.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static RecyclerView loadedList(ScratchCards cards) {
        waitUntil(() -> !shown(cards.findViewById(R.id.progress)));
        return cards.findViewById(R.id.scratch_list);
    }

    /** The cards in the list, less Paginate's loading row. */
    private static int cardsShown(RecyclerView list) {
        int cards = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only view type 0 counts as a card.
            if (list.getAdapter().getItemViewType(i) == 0) cards++;
        }
        return cards;
    }

    /** Scrolls to the end, page after page, as a user would. */
    private static int scrollToEnd(RecyclerView list) {
        // Six large scrolls, each followed by 2.5 s of looper time. At 12 cards a page, 50 cards
        // need four loads after the first page, so six passes leave room.
        for (int page = 0; page < 6; page++) {
            list.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
        return cardsShown(list);
    }

    /**
     * Sweeps across the full width and back at every eighth of the height, from fromY to toY. When
     * fromY equals toY the sweep covers one row; 0 to the full height covers nine rows.
     */
    private static void sweep(ScratchView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        for (float y = fromY; y <= toY; y += view.getHeight() / 8f) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, toY, 0));
    }

    @Test
    public void newDayDealsFiftyCardsShownTwelveAPage() {
        HomeActivity home = signUp();
        ScratchCards cards = open(home, R.id.scratch_btn, ScratchCards.class);
        RecyclerView list = loadedList(cards);
        assertEquals(50, NRTApp.getDataStorage().slots().size());
        assertEquals(12, cardsShown(list));
        assertEquals(50, scrollToEnd(list));
    }

    @Test
    public void cardsPastTheTwelfthShowWhenThirteenAreLeft() {
        HomeActivity home = signUp();
        List<Scratch> left = new ArrayList<>();
        for (int i = 0; i < 13; i++) left.add(new Scratch(10, i));
        NRTApp.getDataStorage().saveSlots(left);
        // The scratch time is set to now so that the 13 saved cards, one more than a page, are
        // what the list loads.
        NRTApp.getDataStorage().setScratchTime(NRTApp.current());
        RecyclerView list = loadedList(open(home, R.id.scratch_btn, ScratchCards.class));
        assertEquals(13, scrollToEnd(list));
    }

    @Test
    public void scratchingACardCreditsItAndTakesItOffTheList() {
        HomeActivity home = signUp();
        ScratchCards cards = open(home, R.id.scratch_btn, ScratchCards.class);
        RecyclerView list = loadedList(cards);
        Scratch first = NRTApp.getDataStorage().slots().get(0);
        // Tapping the first card starts ScratchCard for a result, and the request is kept so its
        // answer can be passed back below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        IntentForResult request = shadowOf(cards).getNextStartedActivityForResult();
        ScratchCard card = Robolectric.buildActivity(ScratchCard.class, request.intent).setup().visible().get();
        assertEquals(String.valueOf(first.getValue()), ((TextView) card.findViewById(R.id.credits)).getText().toString());

        sweep(card.findViewById(R.id.scratch_view), 0, card.findViewById(R.id.scratch_view).getHeight());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations! You won " + first.getValue() + " points",
                ((TextView) dialog.findViewById(R.id.credit_txt)).getText().toString());
        // The ledger starts empty in each test, so its total is exactly this card's value.
        assertEquals(first.getValue(), NRTApp.getDataStorage().credits());

        dialog.findViewById(R.id.close).performClick();
        assertTrue(card.isFinishing());
        // The result is delivered by hand, using the card's own result intent.
        shadowOf(cards).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        // The scratched card leaves the loaded page, so 11 of the 12 stay shown and 49 cards
        // remain saved.
        assertEquals(11, cardsShown(list));
        assertEquals(49, NRTApp.getDataStorage().slots().size());
        assertEquals(49, scrollToEnd(list));
        assertEquals(String.valueOf(first.getValue()), ((TextView) cards.findViewById(R.id.credits_text)).getText().toString());
        home.updateCredits();
        assertEquals(String.valueOf(first.getValue()), ((TextView) home.findViewById(R.id.credits_text)).getText().toString());

        home.findViewById(R.id.scratch_btn).performClick();
        // A second list is opened and destroyed, to check below that a destroyed screen no longer
        // reacts when time passes.
        ActivityController<ScratchCards> left = Robolectric.buildActivity(ScratchCards.class, shadowOf(home).getNextStartedActivity()).setup();
        loadedList(left.get());
        left.pause().stop().destroy();
        ScratchCards reopened = open(home, R.id.scratch_btn, ScratchCards.class);
        assertEquals(49, scrollToEnd(loadedList(reopened)));
        shadowOf(home).clearNextStartedActivities();
        // After an hour of looper time the open list starts SplashActivity, while the destroyed
        // one starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(SplashActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void checkInCreditsOnceADayOfTheServerClock() {
        HomeActivity home = signUp();
        // The server's date as MM/dd/yyyy must match the device's local date.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), NRTApp.convertDate(NRTApp.current()));
        CheckInActivity first = open(home, R.id.daily_btn, CheckInActivity.class);
        waitUntil(() -> shown(first.findViewById(R.id.check_in_lay)));
        assertEquals(500, NRTApp.getDataStorage().credits());

        CheckInActivity again = open(home, R.id.daily_btn, CheckInActivity.class);
        waitUntil(() -> shown(again.findViewById(R.id.already_done_lay)));
        assertEquals(500, NRTApp.getDataStorage().credits());

        // current is in seconds, but setServerStamp takes milliseconds. Adding 86400 s moves the
        // clock one day on, so the next check-in pays again and the total reaches 1000.
        NRTApp.setServerStamp((NRTApp.current() + 86400) * 1000);
        CheckInActivity nextDay = open(home, R.id.daily_btn, CheckInActivity.class);
        waitUntil(() -> shown(nextDay.findViewById(R.id.check_in_lay)));
        assertEquals(1000, NRTApp.getDataStorage().credits());
    }

    @Test
    public void newDayIsALaterCalendarDateOfTheServerClock() {
        NRTApp.setServerStamp(1765800000L * 1000);
        long now = NRTApp.current();
        // By these assertions, 60 s earlier counts as the same day, a day earlier as a new day,
        // and a day later as not new.
        assertFalse(NRTApp.checkDates(now - 60));
        assertTrue(NRTApp.checkDates(now - 86400));
        assertFalse(NRTApp.checkDates(now + 86400));
    }

    @Test
    public void coverRevealsOncePastHalfScratched() {
        ScratchCard card = Robolectric.buildActivity(ScratchCard.class, new Intent()
                .putExtra("position", 0).putExtra("scratch", "{\"value\":20,\"imageId\":3}")).setup().visible().get();
        ScratchView view = card.findViewById(R.id.scratch_view);
        float[] percent = {0};
        int[] reveals = {0};
        view.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView, int revealedCount, int totalCount) {
                reveals[0]++;
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float share) {
                percent[0] = share;
            }
        });
        // One row marks some cells but fewer than half, so only the percent callback fires.
        sweep(view, 0, 0);
        assertTrue(percent[0] > 0 && percent[0] < 0.5f);
        assertEquals(0, reveals[0]);
        // Whichever sweep crosses the threshold, the reveal count stays at 1, because later
        // touches are refused.
        sweep(view, 0, view.getHeight());
        sweep(view, 0, view.getHeight());
        assertEquals(1, reveals[0]);
    }

    @Test
    public void ledgerSumsCreditsAndDebits() {
        NRTApp.getDataStorage().putCredits(1500, "Scratch_Credits");
        NRTApp.getDataStorage().putCredits(-1000, "PAYOUT REQUEST");
        int[] sum = {-1};
        // DBDats reports its sum through the listener; -1 marks that no answer has come yet.
        new NRTApp.DBDats(val -> sum[0] = val).execute();
        waitUntil(() -> sum[0] != -1);
        assertEquals(500, sum[0]);
        assertEquals(500, NRTApp.getDataStorage().credits());
    }
}
