package com.synoza.appdialog.iab;

import android.app.Activity;

import unnamed.PurchaseInfo;
import unnamed.PurchaseResult;
import unnamed.TaggedHolder;

/**
 * Stand-in for the Play Store billing service, which this machine can't reach: every purchase is
 * answered as not paid (response 1, user canceled). Only a test may set a paid answer.
 */
public final class BillingHelper {
    public static PurchaseInfo testPurchase;
    public final Activity activity;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    public void launchPurchaseFlow(String sku, TaggedHolder listener) {
        PurchaseInfo purchase = testPurchase;
        if (purchase != null && sku.equals(purchase.sku)) {
            listener.onPurchaseFinished(new PurchaseResult(0, "Success"), purchase);
        } else {
            listener.onPurchaseFinished(new PurchaseResult(1, "User canceled"), null);
        }
    }
}
