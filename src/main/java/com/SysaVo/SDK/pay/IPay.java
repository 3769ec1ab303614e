/*
 * The calls a payment store takes: Init to set it up, Pay per product, OnActivityResult forwarded
 * from the host activity, and OnDestroy to release it.
 */
package com.SysaVo.SDK.pay;

import android.app.Activity;
import android.content.Intent;

import com.SysaVo.SDK.GarroNexCallback;

import java.util.Map;

/**
 * One store's payment; PayFactory picks it by channel name.
 */
public interface IPay {
    void Init(Activity activity, GarroNexCallback callback);

    void Pay(Activity activity, Map<String, String> productInfo, GarroNexCallback callback);

    void OnDestroy();

    void OnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
