/*
 * Runs Huawei IAP purchases of consumable items and reports each order's outcome to the game
 * through js_call. payV2 parses the order JSON, stores its id in a static field and asks IAP for a
 * purchase intent whose resolution opens the checkout. The activity then passes the result to
 * onActivityResult, which checks the RSA signature against GameConfig.publicKey, credits the order
 * and consumes the item. checkOrder repeats the check, credit and consume steps for consumables
 * that are owned but not yet consumed. Callers use the singleton from Instance() on the activity
 * that is currently running.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class recharge_huawei {

    /**
     * Order id of the latest payV2 call; onActivityResult uses it in failure reports because the
     * result intent is not parsed for it. It is null until payV2 has run.
     */
    private static String recharge_order_id;

    private static recharge_huawei _instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static recharge_huawei Instance(){
        if(_instance == null) {
            _instance = new recharge_huawei();
        }
        return _instance;
    }


    /**
     * Shows a short toast on the current activity.
     */
    public static void showTip(String msg) {
        Toast.makeText(AppActivity._appActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void chargeFail(String orderid,String errorMsg) {
        js_call.rechargeFail(orderid, errorMsg);
    }

    public void chargeSuccess(String orderid) {
        js_call.rechargeSuccess(orderid);
    }

    /**
     * 查询已购买未消耗的商品并补单
     */
    public void checkOrder()  {

        AppActivity mConetxt = AppActivity._appActivity;

        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // priceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        req.setPriceType(0);
        // The query runs asynchronously; results arrive in the listeners and nothing is returned
        // to the caller.
        Iap.getIapClient(mConetxt).obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {

                // A null result or a null list means nothing to process.
                if(result != null && result.getInAppPurchaseDataList()!= null){
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {

                        String inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                        // The signature list is read by the same index as the data list, so entry
                        // i of each must belong to the same purchase.
                        String inAppSignature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean = null;
                        // 进行校验
                        if (!checkSuccessOrder(inAppPurchaseDataStr, inAppSignature, GameConfig.publicKey)) {
                            // Entries that fail verification are neither credited nor consumed, so
                            // they stay owned.
                            continue;
                        }
                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
                            // The developer payload is the order id that payV2 stored with the
                            // purchase, so the game receives its own order number.
                            String outTradeNo = inAppPurchaseDataBean.getDeveloperPayload();
                            Log.d(GameConfig.TAG,"补单："+outTradeNo);
                            // 补单操作
                            chargeSuccess(outTradeNo);
                            // 消耗型商品进行消耗商品操作
                            consumeOwnedPurchase(inAppPurchaseDataStr, inAppSignature);
                        } catch (JSONException e) {

                        }
                    }
                }



            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Query failures only read the status; nothing is reported to the game.
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });
    }

    /**
     * 校验签名
     *
     * @param content    签名原文
     * @param sign       签名值
     * @param publicKey  公钥
     * @param signAlgorithms  签名算法 为空时默认为SHA256WithRSA
     * @return 验签结果（true：成功，false：失败）
     */
    public static boolean checkSign(String content, String sign, String publicKey, String signAlgorithms) {

        // Empty or null content or signature gives false before any cryptographic work is done.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            return false;
        }

        if (TextUtils.isEmpty(publicKey)) {
            return false;
        }

        // Uses SHA256WithRSA when no algorithm is given; checkSuccessOrder always passes it
        // explicitly.
        if (TextUtils.isEmpty(signAlgorithms)) {
            signAlgorithms = "SHA256WithRSA";
        }

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key text must be Base64 of an X.509 SubjectPublicKeyInfo encoding, because that
            // is what X509EncodedKeySpec accepts.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = java.security.Signature.getInstance(signAlgorithms);
            signature.initVerify(pubKey);
            // The exact UTF-8 bytes of the purchase JSON string are checked, so any change to the
            // string, even in whitespace, makes verification fail.
            signature.update(content.getBytes("utf-8"));
            // The signature is Base64-decoded too; android.util.Base64 throws
            // IllegalArgumentException on bad input, and none of the catches below handle it.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            Log.e(GameConfig.TAG,"NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(GameConfig.TAG,"InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(GameConfig.TAG,"InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(GameConfig.TAG,"SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(GameConfig.TAG,"UnsupportedEncodingException" +e);
        }
        // Reached only after one of the caught exceptions, so any crypto or encoding failure
        // counts as an invalid signature.
        return false;
    }

    /**
     * 验证订单
     * 对订单进行支付签名验证
     */
    public boolean checkSuccessOrder(String inAppPurchaseData, String inAppDataSignature, String publicKey) {
        String signAlgorithms = "SHA256WithRSA";


        // Delegates to checkSign with the algorithm fixed, so the result is true only for a valid
        // SHA256WithRSA signature.
        boolean res = checkSign(inAppPurchaseData,inAppDataSignature,publicKey,signAlgorithms);
        Log.d(GameConfig.TAG,"checkRes : " + res);

        return res;
    }

    /**
     * 消耗商品
     */
    public void consumeOwnedPurchase(String inAppPurchaseData, String inAppDataSignature)  {

        AppActivity mContext = AppActivity._appActivity;
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        // If the purchase JSON cannot be parsed, the request is still sent, with an empty token.
        String purchaseToken = "";
        try {
            purchaseToken = new InAppPurchaseData(inAppPurchaseData).getPurchaseToken();
        } catch (JSONException e) {

        }
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        // 调用消耗接口
        Iap.getIapClient(mContext).consumeOwnedPurchase(consumeOwnedPurchaseReq).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                // Success is only logged; the order was already credited before this request.
                Log.d(GameConfig.TAG, "consumeOwnedPurchase onSuccess");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are logged with their return code and the game is not told.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(GameConfig.TAG, "returnCode: " + returnCode);
                }
            }
        });
    }


    /**
     * Maps orderId, productName, productDesc, price and openid onto the order; if any key is
     * missing, getString throws and the method returns null.
     */
    public recharge_order createOrder(JSONObject d) {
        // Log Test
        Log.d(GameConfig.TAG, "createOrder...");
        recharge_order order = new recharge_order();
        try {
            order.cpOrderNumber = d.getString("orderId");
            order.productName = d.getString("productName");
            order.productDesc = d.getString("productDesc");
            order.orderAmount = d.getString("price");
            order.extuid = d.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return order;
    }

    /**
     * requestCode and data are not checked, so the caller must pass only the checkout result here.
     */
    public void onActivityResult(int requestCode, int data, Intent resultIntent) {


        // With no result intent, a failure is reported under the stored order id.
        if (resultIntent == null) {
            Log.e("onActivityResult", "data is null");
            chargeFail(recharge_order_id,"data is null");
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(AppActivity._appActivity).parsePurchaseResultInfoFromIntent(resultIntent);

        int returnCode = purchaseResultInfo.getReturnCode();
        Log.d(GameConfig.TAG,"pay code: "+ returnCode);
        // Branches on the IAP return code from the result intent; only case 0 can credit the
        // order.
        switch(returnCode) {
            case 60000:
                // 用户取消支付
                chargeFail(recharge_order_id, "用户取消支付 code:60000");
                break;
            // Case -1 has no statements and falls through, so -1, 1 and 60051 all report the same
            // failure message.
            case -1:
                // 支付失败
            case 1:
            case 60051:
                // 存在未交付的商品
                chargeFail(recharge_order_id,"存在未交付的商品 code:60000");
                break;
            // The success toast is shown before the signature check, so it appears even if
            // verification then fails.
            case 0:
                // 支付成功 根据result去识别信息
                showTip("支付成功");

                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppSignature = purchaseResultInfo.getInAppDataSignature();
                // When verification fails, this branch sends neither success nor failure to the
                // game.
                boolean chargeRes = checkSuccessOrder(inAppPurchaseData, inAppSignature, GameConfig.publicKey);

                // 进行校验
                if(chargeRes){
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        String outTradeNo = inAppPurchaseDataBean.getDeveloperPayload();
                        // Reports the payload order id, which payV2 set to the same value as
                        // recharge_order_id.
                        chargeSuccess(outTradeNo);
                        // 消耗型商品终端验证后进行消耗商品操作
                        consumeOwnedPurchase(inAppPurchaseData, inAppSignature);
                    } catch (JSONException e) {
                        chargeFail(recharge_order_id, "catch");
                        // After reporting failure, the parse error is rethrown unchecked and
                        // leaves onActivityResult.
                        throw new RuntimeException(e);
                    }
                }
                // 到这里已经支付成功 给游戏内加东西
                break;
            // Any other code is reported as a failure.
            default:
                // 其他错误
                chargeFail(recharge_order_id, "其他错误 code:60000");
        }
    }

    /**
     * Expects args to be a JSON object with the five keys read by createOrder.
     */
    public void payV2(String args) {
        Log.d(GameConfig.TAG, "recharge_vivo payV2: " + args);
        try {
            AppActivity mContext = AppActivity._appActivity;
            JSONObject jsonObject = null;
            // Malformed JSON jumps to the catch below, which only prints the stack trace, so the
            // game is not told.
            jsonObject = new JSONObject(args);
            recharge_order order = this.createOrder(jsonObject);
            // Stored before the asynchronous request so onActivityResult can report failures for
            // this order.
            recharge_order_id = order.cpOrderNumber;
            PurchaseIntentReq req = new PurchaseIntentReq();
            // The product id is the prefix "bubble_" plus productName; for example "gem100"
            // becomes "bubble_gem100".
            req.setProductId("bubble_"+order.productName);
            req.setPriceType(0);
            // 商户订单号
            req.setDeveloperPayload(order.cpOrderNumber);
            // 调用createPurchaseIntent接口请求订单
            Iap.getIapClient(mContext).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    // 获取订单创建结果，开发者需要再次判定status的状态码
                    Status status = result.getStatus();
                    // Only a status with a resolution opens the checkout; the purchase outcome
                    // then comes back through onActivityResult, not through this listener.
                    if (status.hasResolution()) {
                        try {
                            // 拉起收银台页面
                            status.startResolutionForResult(mContext, 2001);
                        } catch (IntentSender.SendIntentException exp) {

                            // If the checkout cannot be launched, a failure is reported for this
                            // order.
                            chargeFail(order.cpOrderNumber,"catch");
                        }

                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // 外部错误
                    if (e instanceof IapApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        Status status = iapApiException.getStatus();
                        int returnCode = iapApiException.getStatusCode();
                        // The IAP status code is added to the failure message so the game can tell
                        // failures apart.
                        chargeFail(order.cpOrderNumber,"收银台returnCode :"+returnCode);
                    } else {
                        // 未知错误
                        chargeFail(order.cpOrderNumber,"未知错误");
                    }
                }
            });
        } catch (JSONException e) {
            // Reached for JSON parse errors from args or from createOrder's caller path; nothing
            // is reported to the game.
            e.printStackTrace();
        }
    }

}
