/*
 * Checks the older shell's in-app purchases. DoBilling starts the cashier with request code 4002,
 * and onActivityResult handles the answer. startBilling waits until a successful catalogue read
 * and at least one owned-purchases read are logged, so later counts start from a settled state.
 * The tests cover a cancelled cashier, failed or already-owned answers, a paid answer signed with
 * a key other than the game's, and local prices taken from the catalogue.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;

public class BillingTest extends ShellTestBase {
    /**
     * Purchase data with state 0 for iap_removeads2, signed below with a freshly generated key.
     */
    static final String PURCHASE = "{\"productId\":\"iap_removeads2\",\"purchaseState\":0,\"purchaseToken\":\"t-1\"}";

    /** Starts the shell and waits for the catalogue and purchases its billing client reads 2 s after the start. */
    static AppActivity startBilling() throws Exception {
        AppActivity activity = start(false);
        waitForBilling();
        return activity;
    }

    static void waitForBilling() throws Exception {
        // Polls rather than idling for a fixed time, because the reads are delayed; both
        // conditions must hold so the owned-read count has a baseline.
        waitUntil(() -> messages("AppActivity").contains("obtainProductInfo, success") && ownedReads() > 0);
    }

    static int ownedReads() {
        // Counts every successful owned-purchases read logged so far, so a new read shows as an
        // increase of one.
        return Collections.frequency(messages("AppActivity"), "obtainOwnedPurchases, success");
    }

    @Test
    public void cancelledCashierTellsTheGame() throws Exception {
        AppActivity activity = startBilling();
        AppActivity.DoBilling("{\"iapId\":\"iap_removeads2\"}");
        idle();
        Intent cashier = startedForResult(activity, 4002);
        assertEquals("iap_removeads2", cashier.getStringExtra(IapClient.EXTRA_PRODUCT_ID));
        shadowOf(activity).receiveResult(cashier, Activity.RESULT_CANCELED, new Intent());
        idle();
        // A cancelled cashier reports an empty purchase with status 3, and GetBillingStatus is
        // back to 0.
        assertEquals("IapManager.IAPSuccessCallBackAndroidHW('','3')", lastScript());
        assertEquals(0, AppActivity.GetBillingStatus());

        // The product must be named under iapId; a productId key instead makes DoBilling throw
        // JSONException.
        assertThrows(JSONException.class, () -> AppActivity.DoBilling("{\"productId\":\"iap_removeads2\"}"));
    }

    @Test
    public void failedOrOwnedAnswersReadTheOwnedPurchasesAgain() throws Exception {
        AppActivity activity = startBilling();
        // Each of the codes -1 and 60051 must trigger exactly one new owned-purchases read.
        for (int code : new int[] {-1, 60051}) {
            int reads = ownedReads();
            activity.onActivityResult(4002, Activity.RESULT_OK, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, code));
            idle();
            assertEquals(reads + 1, ownedReads());
        }
    }

    @Test
    public void paidAnswerNotSignedForTheGameKeyIsNotDelivered() throws Exception {
        // A new RSA pair on every run gives a valid signature that never matches the game's key,
        // so the purchase must be rejected.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(keys.getPrivate());
        signer.update(PURCHASE.getBytes("utf-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        AppActivity activity = startBilling();
        int told = scripts().size();
        activity.onActivityResult(4002, Activity.RESULT_OK, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, 0)
                .putExtra(IapClient.EXTRA_PURCHASE_DATA, PURCHASE).putExtra(IapClient.EXTRA_SIGNATURE, signature));
        idle();
        // No new script and no delivery log: a rejected signature tells the game nothing.
        assertEquals(told, scripts().size());
        assertFalse(messages("DeliveryUtils").contains("delivered iap_removeads2"));
    }

    @Test
    public void localPricesComeFromTheCatalogueOnceRead() throws Exception {
        // Added before start so the catalogue read returns this price.
        IapClient.PRODUCTS.add(new ProductInfo("iap_removeads2", "¥6.00"));
        start(false);
        // Before the read completes, and afterwards for products missing from the catalogue, the
        // price is a single space.
        assertEquals(" ", AppActivity.GetIAPLocalInfo("iap_revive"));
        waitForBilling();
        assertEquals("¥6.00", AppActivity.GetIAPLocalInfo("iap_removeads2"));
        assertEquals(" ", AppActivity.GetIAPLocalInfo("iap_revive"));
    }
}
