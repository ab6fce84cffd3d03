package com.huawei.iap.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the billing sample's delivery record (served by no registry): a delivered purchase
 * token is kept in the app's preferences, so no purchase is delivered twice.
 */
public class DeliveryUtils {

    private static SharedPreferences delivered(Context context) {
        return context.getSharedPreferences("iap_delivered", Context.MODE_PRIVATE);
    }

    public static boolean isDelivered(Context context, String purchaseToken) {
        return delivered(context).contains(purchaseToken);
    }

    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        Log.i("DeliveryUtils", "delivered " + productId);
        return delivered(context).edit().putString(purchaseToken, productId).commit();
    }
}
