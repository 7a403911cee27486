/*
 * Checks the application's start-up state: three spinner options, item counts summing to 50,
 * credits written to storage and summed back through the asynchronous DBDats task, and the sign-up
 * form on a first splash screen.
 */
package com.solbetor.scratchwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbetor.scratchwin.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void appStartsWithNativeSettingsDatabaseAndPreferences() {
        NRTApp app = NRTApp.getApplicationInstance();
        assertEquals(3, NRTApp.getSpiinerItems().size());
        int cards = 0;
        for (int count : app.getItems().values()) cards += count;
        assertEquals(50, cards);

        NRTApp.getDataStorage().putCredits(70, "TEST");
        waitUntil(() -> NRTApp.getDataStorage().credits() == 70);
        // The array lets the lambda write the result, and -1 marks that no answer has arrived yet.
        int[] sum = {-1};
        new NRTApp.DBDats(val -> sum[0] = val).execute();
        waitUntil(() -> sum[0] == 70);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(shown(splash.findViewById(R.id.sign_up_lay)));
    }
}
