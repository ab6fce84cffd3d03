package com.huawei.iap.common;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the billing sample's signature check (served by no registry). It really verifies
 * SHA256WithRSA signatures; its public key is one whose private half nobody holds.
 */
public class CipherUtil {
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAodcLokx6q3klH649x0wZGrhdzx2vr12+96z1UxUYjQ1gqbis2CEvEyID2AOBnH3mZUmycYIoGDNO5exEpstTJZxaM3CPGDNmATu7iCq+vcM3Pfiwb4lSsrbGPM2oEBf/BhBwzpFKc8EfUOwN+niMDhi/bzA2h8C934/dfcm45TCFE1+QJueQ+O2E7FuzeaimNiuMC4+sFX9FhMe6Ky4NY1E1Q1D/ABDkPDVyrMT92Wpknom3QTh6Zbp41tMulrJQ0bjQRapxYiJJGCd92nr5W0cf2OhDhMfTAIqriaq0DZFsqVcwr3iq2KU8X2IFN/CJdkzdzDhoT0dqiB/V+PCmoQIDAQAB";

    public static String getPublicKey() {
        return PUBLIC_KEY;
    }

    public static boolean doCheck(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e("CipherUtil", "check failed: " + e);
            return false;
        }
    }
}
