package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the billing call failure (HMS Core is served by no public registry).
 */
public class IapApiException extends ApiException {

    public IapApiException(Status status) {
        super(status);
    }
}
