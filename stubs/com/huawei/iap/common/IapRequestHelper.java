package com.huawei.iap.common;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * Stand-in for the billing sample's request helpers (served by no registry): each builds the
 * request, calls the billing client and hands the answer to the callback.
 */
public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    public static void isEnvReady(IapClient client, IapApiCallback<IsEnvReadyResult> callback) {
        call(client.isEnvReady(), callback);
    }

    public static void obtainProductInfo(IapClient client, List<String> productIds, int priceType,
                                         IapApiCallback<ProductInfoResult> callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(productIds);
        call(client.obtainProductInfo(req), callback);
    }

    public static void obtainOwnedPurchases(IapClient client, int priceType, String continuationToken,
                                            IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        req.setContinuationToken(continuationToken);
        call(client.obtainOwnedPurchases(req), callback);
    }

    public static void createPurchaseIntent(IapClient client, String productId, int priceType,
                                            IapApiCallback<PurchaseIntentResult> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        call(client.createPurchaseIntent(req), callback);
    }

    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        client.consumeOwnedPurchase(req)
                .addOnSuccessListener(result -> Log.i(TAG, "consumed " + purchaseToken))
                .addOnFailureListener(e -> Log.e(TAG, "consume failed: " + e.getMessage()));
    }

    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        try {
            status.startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "cannot start the screen: " + e.getMessage());
        }
    }

    private static <T> void call(Task<T> task, IapApiCallback<T> callback) {
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }
}
