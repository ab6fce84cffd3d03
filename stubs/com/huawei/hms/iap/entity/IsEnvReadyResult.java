package com.huawei.hms.iap.entity;

/**
 * Stand-in for the billing environment check's answer (billing is not rebuilt).
 */
public class IsEnvReadyResult {
}
