/*
 * Stand-in for OneStore IAP's result codes.
 */
package com.onestore.iap.api;

public enum IapResult {
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE
}
