package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the app store's upgrade description (the store is not rebuilt).
 */
public class ApkUpgradeInfo implements Serializable {
}
