package com.garronex.User;

import org.json.JSONObject;

/**
 * Callbacks reporting the outcome of the SDK's init.
 */
public interface SophiaSdkInitListener {

    void onInitSuccess(JSONObject jsonObject);

    void onInitFail(int code, String msg);
}
