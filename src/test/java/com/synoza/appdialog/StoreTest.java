/*
 * Tests of the purchase and review commands sent through the page bridge. Each test opens the page
 * and starts a purchase or a review. It then polls the backend request log or the Review log tag
 * until the expected result appears or the timeout passes. BillingHelper.testPurchase is static
 * and shared by every test, so it is cleared after each one.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synoza.appdialog.iab.BillingHelper;
import com.synoza.appdialog.iab.IaBActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.Device;
import unnamed.PurchaseInfo;

/** Purchase through the billing stand-in and review through Play review's FakeReviewManager. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public final Page page = new Page();

    /**
     * Clears the static purchase so that the unpaid test never starts with a paid purchase left
     * over from an earlier test.
     */
    @After
    public void unpaid() {
        BillingHelper.testPurchase = null;
    }

    @Test
    public void aPaidPurchaseGoesToTheBackend() throws Exception {
        page.open();
        BillingHelper.testPurchase = new PurchaseInfo("sku.gold", "token-1");
        page.bridge().launchPurchase("sku.gold");
        Activity purchase = Device.startNext();
        assertTrue(purchase instanceof IaBActivity);
        assertTrue(Device.waitFor(() -> !page.backend.requests("servercall").isEmpty(), 5000));
        // The servercall request carries a JSON string in its params parameter. The three fields
        // are joined so that one comparison checks action, sku and token together.
        JSONObject call = new JSONObject(page.backend.requests("servercall").get(0).param("params"));
        assertEquals("purchase/android sku.gold token-1", call.getString("action") + " " + call.getString("sku") + " " + call.getString("token"));
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void anUnpaidPurchaseEndsWithoutServerCall() {
        page.open();
        page.bridge().launchPurchase("sku.gold");
        Activity purchase = Device.startNext();
        assertTrue(purchase.isFinishing());
        // The condition is never true, so this waits the full 300 ms. That gives a late server
        // call time to appear before the check that none was made.
        Device.waitFor(() -> false, 300);
        assertTrue(page.backend.requests("servercall").isEmpty());
    }

    @Test
    public void requestReviewRunsTheReviewFlowToItsEnd() {
        page.open();
        page.send("requestReview", null, null);
        // Success is read from the Review log tag, because the flow reports its end only through
        // that log line.
        assertTrue(Device.waitFor(() -> ShadowLog.getLogsForTag("Review").stream()
                .anyMatch(log -> log.msg.equals("Review flow finished, successful: true")), 5000));
    }
}
