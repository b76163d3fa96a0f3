/*
 * Starts a store purchase for the product id passed as the "sku" extra, but only when the "method"
 * extra is "launchPurchase". Otherwise the activity closes at once. The helper created here runs
 * the purchase flow, and the listener gets the result.
 */
package com.synoza.appdialog.iab;

import android.app.Activity;
import android.os.Bundle;

import unnamed.TaggedHolder;

/** Runs an in-app purchase through the store; TaggedHolder.onPurchaseFinished takes the answer. */
public class IaBActivity extends Activity {
    public BillingHelper billingHelper;
    public String sku;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sku is kept in a field as well as checked here, so it is still at hand when the
        // purchase result comes back.
        this.sku = getIntent().getStringExtra("sku");
        // A missing sku or any other method value ends the activity without a purchase. The return
        // stops onCreate before a helper is made.
        if (!"launchPurchase".equals(getIntent().getStringExtra("method")) || this.sku == null) {
            finish();
            return;
        }
        // The listener is given this activity so the purchase answer can reach it.
        TaggedHolder listener = new TaggedHolder((byte) 0);
        listener.holder = this;
        this.billingHelper = new BillingHelper(this);
        this.billingHelper.launchPurchaseFlow(this.sku, listener);
    }
}
