package com.huawei.hms.support.hwid.service;

/**
 * Stand-in for the older HMS sign-in client (HMS Core is not rebuilt).
 */
public class HuaweiIdAuthService {
}
