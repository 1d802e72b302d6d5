/*
 * Tests the video screen against the stub, with user 1, ann, stored as signed in. open stores the
 * end date before the screen starts, so onCreate chooses between loading the video and showing the
 * purchase button. Purchases go through the confirmation dialog, with the merchant in
 * AnetSingleton replaced to approve, or reset so the declining default is used.
 */
package org.mellatia.incidentcommandsimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.VideoView;

import java.time.LocalDate;

import net.gartelix.Merchant;
import net.gartelix.sampleapplication.models.AnetSingleton;

import org.junit.Test;
import org.mellatia.sessionmanager.SessionManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class TrainingVideoActivityTest extends StubTest {

    private TrainingVideoActivity open(LocalDate activeTo) {
        // "1" is ann's id in the stub, so a purchase finds her account.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", activeTo.toString());
        return Robolectric.setupActivity(TrainingVideoActivity.class);
    }

    private static ShadowVideoView video(TrainingVideoActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video));
    }

    private static void purchase(TrainingVideoActivity activity) {
        activity.findViewById(R.id.purchase).performClick();
        // The positive button is the "Yes" choice that starts the purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void subscriptionActiveTodayPlaysTheVideoFromTheHost() throws Exception {
        // An end date of today is the boundary that still counts as active.
        TrainingVideoActivity activity = open(LocalDate.now());
        await(() -> video(activity).getVideoURIString() != null);
        // The stub builds the address from the request's Host header, which matches the endpoint.
        assertEquals(System.getProperty("api.endpoint") + "/videos/incident-command-training.mp4", video(activity).getVideoURIString());
        assertEquals(View.GONE, activity.findViewById(R.id.purchase).getVisibility());
    }

    @Test
    public void declinedPurchaseSendsNothingAndStaysLocked() throws Exception {
        // null makes the screen create a default Merchant, which declines every charge.
        AnetSingleton.merchant = null;
        TrainingVideoActivity activity = open(LocalDate.now().minusDays(1));
        purchase(activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Payment declined.", ShadowToast.getTextOfLatestToast());
        // The stub's activeTo starts as "" and only a purchase changes it, so "" shows no purchase
        // reached the server.
        assertEquals("", stub.accounts.get(0).activeTo);
        assertNull(video(activity).getVideoURIString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchase).getVisibility());
    }

    @Test
    public void approvedPurchaseIsRecordedAndLoadsTheVideo() throws Exception {
        AnetSingleton.merchant = new Merchant() {
            @Override
            public String charge() {
                return "T-42";
            }
        };
        TrainingVideoActivity activity = open(LocalDate.now().minusDays(1));
        purchase(activity);
        await(() -> video(activity).getVideoURIString() != null);
        assertEquals("T-42", stub.accounts.get(0).transactionId);
        // The end date the stub returned, one year on, is now stored locally.
        assertTrue(new SessionManager(activity).isSubscriptionActive());
        assertEquals(View.GONE, activity.findViewById(R.id.purchase).getVisibility());
    }
}
