/*
 * Drives purchases through recharge_huawei, using IapClient's static lists and the cashier's
 * activity results, and checks the rechargeFail messages, toasts and script silence that follow.
 * startGame discards the sign-in screen that start-up opens, so the next started activity is the
 * cashier. Signatures come from a key pair generated on each call, so they never match
 * GameConfig.publicKey and exercise the rejection path. checkSign is also checked directly against
 * the matching key.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends GameTestBase {
    /**
     * Order JSON as the game sends it. Its orderId comes back as the cashier's developer payload
     * and in every rechargeFail, and productName coins60 becomes product id bubble_coins60.
     */
    static final String ORDER = "{\"orderId\":\"order-9\",\"productName\":\"coins60\",\"productDesc\":\"60 coins\","
            + "\"price\":\"6\",\"openid\":\"union-7\"}";
    /**
     * Purchase data whose developerPayload ties it to ORDER's orderId.
     */
    static final String PURCHASE = "{\"developerPayload\":\"order-9\",\"purchaseToken\":\"token-9\"}";
    AppActivity activity;

    @Before
    public void startGame() {
        activity = start(true);
        shadowOf(activity).getNextStartedActivityForResult(); // the sign-in screen
    }

    /** A key pair of the test's own, and its signature of content. */
    static String[] signWithOwnKey(String content) throws Exception {
        // A new pair is generated on each call, so two calls never share a key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        // Signs the UTF-8 bytes. The public key is returned X.509-encoded in base64 at index 0,
        // and the signature at index 1.
        signature.update(content.getBytes("utf-8"));
        return new String[] {Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
                Base64.getEncoder().encodeToString(signature.sign())};
    }

    static String lastScript() {
        List<String> told = scripts();
        return told.get(told.size() - 1);
    }

    @Test
    public void cancelledCashierFailsTheOrder() {
        recharge_huawei.Instance().payV2(ORDER);
        idle();
        IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, cashier.requestCode);
        assertEquals("bubble_coins60", cashier.intent.getStringExtra(IapClient.EXTRA_PRODUCT_ID));
        assertEquals("order-9", cashier.intent.getStringExtra(IapClient.EXTRA_DEVELOPER_PAYLOAD));

        // receiveResult goes through AppActivity.onActivityResult with request code 2001; a cancel
        // gives the cancel message with code 60000.
        shadowOf(activity).receiveResult(cashier.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals("window.java_lister.rechargeFail('order-9','用户取消支付 code:60000')", lastScript());
    }

    @Test
    public void cashierReturnCodesFailAsWritten() {
        recharge_huawei.Instance().payV2(ORDER);
        idle();
        // Return codes -1, 1 and 60051 all give the same message and 60003 gives another, each
        // showing code 60000; a result without data gives data is null.
        for (int code : new int[] {-1, 1, 60051}) {
            activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, code));
            idle();
            assertEquals("window.java_lister.rechargeFail('order-9','存在未交付的商品 code:60000')", lastScript());
        }
        activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, 60003));
        idle();
        assertEquals("window.java_lister.rechargeFail('order-9','其他错误 code:60000')", lastScript());
        activity.onActivityResult(2001, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("window.java_lister.rechargeFail('order-9','data is null')", lastScript());
    }

    @Test
    public void paidAnswerNotSignedForTheGameKeyDeliversNothing() throws Exception {
        recharge_huawei.Instance().payV2(ORDER);
        idle();
        int before = scripts().size();
        activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, 0)
                .putExtra(IapClient.EXTRA_PURCHASE_DATA, PURCHASE)
                .putExtra(IapClient.EXTRA_SIGNATURE, signWithOwnKey(PURCHASE)[1]));
        // The success toast still appears, but a signature that fails the check sends nothing to
        // the scripts.
        idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, scripts().size());
    }

    @Test
    public void checkOrderDeliversNoPurchaseThatFailsTheCheck() throws Exception {
        // An owned purchase signed with another key is neither delivered nor removed: no message
        // is sent and it stays in OWNED_PURCHASES.
        IapClient.OWNED_PURCHASES.add(new String[] {PURCHASE, signWithOwnKey(PURCHASE)[1]});
        int before = scripts().size();
        recharge_huawei.Instance().checkOrder();
        idle();
        assertEquals(before, scripts().size());
        assertEquals(1, IapClient.OWNED_PURCHASES.size());
    }

    @Test
    public void checkSignVerifiesOnlyUntouchedContentUnderItsKey() throws Exception {
        String[] keyAndSign = signWithOwnKey(PURCHASE);
        assertTrue(recharge_huawei.checkSign(PURCHASE, keyAndSign[1], keyAndSign[0], null));
        // Changing the content, passing an empty key or using the game's own key each fails; with
        // null as the last argument the matching key still verifies.
        assertFalse(recharge_huawei.checkSign(PURCHASE.replace("order-9", "order-8"), keyAndSign[1], keyAndSign[0], null));
        assertFalse(recharge_huawei.checkSign(PURCHASE, keyAndSign[1], "", null));
        assertFalse(recharge_huawei.checkSign(PURCHASE, keyAndSign[1], GameConfig.publicKey, "SHA256WithRSA"));
    }
}
