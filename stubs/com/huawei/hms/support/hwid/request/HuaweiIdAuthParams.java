package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for the older HMS sign-in parameters (HMS Core is not rebuilt).
 */
public class HuaweiIdAuthParams {
}
