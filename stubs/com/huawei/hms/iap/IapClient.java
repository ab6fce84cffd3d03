package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Stand-in for the HMS billing client (billing is not rebuilt). It answers unpaid: the user owns
 * no purchases unless a test's own call puts some in OWNED_PURCHASES, the catalogue is empty unless
 * a test puts products in PRODUCTS, and the cashier screen's answer is read as cancelled unless it
 * says otherwise.
 */
public class IapClient {
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.CASHIER";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_SIGNATURE = "inAppDataSignature";

    /** Owned, unconsumed purchases: {purchase data JSON, signature} pairs. */
    public static final List<String[]> OWNED_PURCHASES = new ArrayList<>();
    public static final List<ProductInfo> PRODUCTS = new ArrayList<>();

    /**
     * This check always succeeds here, while the real check fails when no HMS account is signed
     * in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        Log.i("IapClient", "billing environment ready");
        return Task.forResult(new IsEnvReadyResult());
    }

    /**
     * The request's price type is ignored here, unlike the real service, which filters products by
     * it.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo product : PRODUCTS) {
            if (req.getProductIds().contains(product.getProductId())) {
                found.add(product);
            }
        }
        return Task.forResult(new ProductInfoResult(found));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] purchase : OWNED_PURCHASES) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String[] purchase : OWNED_PURCHASES) {
            try {
                if (new InAppPurchaseData(purchase[0]).getPurchaseToken().equals(req.getPurchaseToken())) {
                    OWNED_PURCHASES.remove(purchase);
                    return Task.forResult(new ConsumeOwnedPurchaseResult());
                }
            } catch (JSONException e) {
                // not a purchase this token can name
            }
        }
        return Task.forException(new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED)));
    }

    /**
     * This always answers status 0 with a local cashier intent. The real service refuses with
     * ORDER_PRODUCT_OWNED when the product is owned and not yet consumed, which this stub never
     * checks.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra(EXTRA_PRODUCT_ID, req.getProductId())
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentResult(new Status(0, cashier)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL),
                data.getStringExtra(EXTRA_PURCHASE_DATA), data.getStringExtra(EXTRA_SIGNATURE));
    }
}
