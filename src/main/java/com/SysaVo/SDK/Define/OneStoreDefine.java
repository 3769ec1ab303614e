/*
 * Result names for store billing steps, in groups for billing setup, connection, consumption,
 * purchase queries and the purchase flow; each constant's value equals its own name, so it can be
 * logged or passed as text unchanged.
 */
package com.SysaVo.SDK.Define;

public class OneStoreDefine {

    public static final String RESULT_BILLING_OK = "RESULT_BILLING_OK";
    public static final String RESULT_BILLING_NEED_UPDATE = "RESULT_BILLING_NEED_UPDATE";
    public static final String RESULT_BILLING_REMOTE_ERROR = "RESULT_BILLING_REMOTE_ERROR";
    public static final String RESULT_BILLING_SECURITY_ERROR = "RESULT_BILLING_SECURITY_ERROR";

    /**
     * Connection lists a single outcome.
     */
    public static final String RESULT_CONNECTED_NEED_UPDATE = "RESULT_CONNECTED_NEED_UPDATE";
    public static final String RESULT_CONSUME_OK = "RESULT_CONSUME_OK";
    public static final String RESULT_CONSUME_NEED_UPDATE = "RESULT_CONSUME_NEED_UPDATE";
    public static final String RESULT_CONSUME_REMOTE_ERROR = "RESULT_CONSUME_REMOTE_ERROR";
    public static final String RESULT_CONSUME_SECURITY_ERROR = "RESULT_CONSUME_SECURITY_ERROR";

    /**
     * The purchase query and purchase flow groups have no OK value, only failure outcomes.
     */
    public static final String RESULT_PURCHASES_NEED_UPDATE = "RESULT_PURCHASES_NEED_UPDATE";
    public static final String RESULT_PURCHASES_REMOTE_ERROR="RESULT_PURCHASES_REMOTE_ERROR";
    public static final String RESULT_PURCHASES_SECURITY_ERROR="RESULT_PURCHASES_SECURITY_ERROR";

    public static final String RESULT_PURCHASES_FLOW_NEED_UPDATE = "RESULT_PURCHASES_FLOW_NEED_UPDATE";
    public static final String RESULT_PURCHASES_FLOW_REMOTE_ERROR = "RESULT_PURCHASES_FLOW_REMOTE_ERROR";
    public static final String RESULT_PURCHASES_FLOW_SECURITY_ERROR = "RESULT_PURCHASES_FLOW_SECURITY_ERROR";
}
