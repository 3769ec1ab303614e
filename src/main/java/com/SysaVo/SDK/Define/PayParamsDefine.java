/*
 * Key strings for payment parameter maps, each constant mapped to the text actually used as the
 * key.
 */
package com.SysaVo.SDK.Define;

public class PayParamsDefine {
    public static final String userID = "userID";
    public static final String packageId = "packageId";
    public static final String identityId = "identityId";
    public static final String playerId = "playerId";
    public static final String Amount = "amountMoney";
    public static final String CP_productId = "CP_productId";
    /**
     * GoodsId and ProductId both resolve to productId, so they read and write the same map entry.
     */
    public static final String GoodsId = "productId";
    public static final String Price = "Price";
    public static final String Extend = "extend";
    public static final String OrderId = "orderId";
    public static final String ProductName = "productName";
    public static final String ProductId = "productId";
    public static final String PaySuccess = "paySuccess";
}
