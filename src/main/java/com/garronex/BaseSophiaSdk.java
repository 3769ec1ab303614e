/*
 * Base for channel SDK adapters. It keeps the game activity, a string config map, and the login,
 * pay and init listeners, and reads channel values out of that config. init stores the activity
 * and config, runs the subclass's initSdk, then reports success to the init listener with the
 * config as JSON, so only a listener set before init hears it. Subclasses implement login, pay,
 * the user center and the activity hooks, and call notifyLoginSuccess to reach the login listener.
 */
package com.garronex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.garronex.IAP.IAPInfo;
import com.garronex.IAP.SophiaSdkPayListener;
import com.garronex.User.SophiaSdkInitListener;
import com.garronex.User.SophiaSdkLoginListener;
import com.garronex.User.SophiaSdkUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What every channel SDK adapter shares: the game activity, the config it was started with, the
 * listeners, and the channel values read from that config. SophiaSdkHelper loads the adapter.
 */
public abstract class BaseSophiaSdk {
    protected Activity mMainActivity;
    /**
     * Starts empty so that the getters work before init. SaveActivityAndConfig then stores the
     * caller's map reference, not a copy, so a null map makes every getter throw.
     */
    protected Map<String, String> mConfig = new HashMap<String, String>();
    protected SophiaSdkLoginListener mLoginListener;
    protected SophiaSdkPayListener mPayListener;
    protected SophiaSdkInitListener mInitListener;

    public void init(Activity activity, Map<String, String> config) {
        SaveActivityAndConfig(activity, config);
        // initSdk runs before the callback, so the subclass has finished its setup when the
        // listener hears of success. init itself only ever calls onInitSuccess.
        initSdk();
        if (mInitListener != null) {
            mInitListener.onInitSuccess(new JSONObject(mConfig));
        }
    }

    public void SaveActivityAndConfig(Activity activity, Map<String, String> config) {
        mMainActivity = activity;
        mConfig = config;
    }

    public void setLoginListener(SophiaSdkLoginListener listener) {
        mLoginListener = listener;
    }

    public void setPayListener(SophiaSdkPayListener listener) {
        mPayListener = listener;
    }

    public void setInitListener(SophiaSdkInitListener listener) {
        mInitListener = listener;
    }

    protected void notifyLoginSuccess(SophiaSdkUser user, String msg) {
        // Without a login listener the result is dropped.
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess(user, msg);
        }
    }

    public boolean needShowUserCenter() {
        return hasChannelCenter();
    }

    /**
     * Turns a missing key into an empty string, so the getters below never return null.
     */
    private String getConfig(String key) {
        String value = mConfig.get(key);
        return value == null ? "" : value;
    }

    /**
     * The channel id is the channel key, as the login user's channel id is.
     */
    public String getChannelId() {
        return getConfig("QD_Key");
    }

    public String getQDKey() {
        return getConfig("QD_Key");
    }

    public String getQDCode() {
        // The code is read from the QD_Code1 entry; there is no getter for any other numbered
        // code.
        return getConfig("QD_Code1");
    }

    public String getChannel() {
        return getConfig("channel");
    }

    public String getLawInfo() {
        return getConfig("lawInfo");
    }

    /**
     * Asks the player whether to leave the game; yes finishes the game activity.
     */
    public void showExitDlg() {
        // Built on the game activity, so that activity must still be alive when this is called.
        // The negative button has no listener and only closes the dialog.
        new AlertDialog.Builder(mMainActivity)
                .setMessage("게임을 종료하시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mMainActivity.finish();
                    }
                })
                .setNegativeButton("취소", null)
                .show();
    }

    /**
     * Only logs the type here; roleData is not read, and subclasses may override this.
     */
    public void UploadAdbrix(String szType, Map<String, String> roleData) {
        Log.i("BaseSophiaSdk", "UploadAdbrix " + szType);
    }

    public void RecordPlayerCtrlPoint(String recordType) {
        Log.i("BaseSophiaSdk", "RecordPlayerCtrlPoint " + recordType);
    }

    /**
     * No-op defaults: unlike the abstract hooks, a subclass need not implement these.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    /**
     * Called by init after the activity and config are stored, so it can use mMainActivity and the
     * config getters.
     */
    public abstract void initSdk();

    public abstract void login(Map<String, String> mPlayerInfo);

    public abstract boolean isLogin();

    public abstract void logout(Activity activity);

    public abstract void submitGameData(Activity activity, String dataType, Map<String, String> mPlayerInfo);

    public abstract String getUserId();

    public abstract void pay(Activity activity, IAPInfo iapInfo, Map<String, String> mPlayerInfo);

    /**
     * needShowUserCenter returns this value unchanged.
     */
    public abstract boolean hasChannelCenter();

    public abstract void showUserCenter();

    public abstract void showCustomCenter(String szPlayerID, String szlevel, String szServerName, String szServerID);

    public abstract void FullpackUpdateBySDK(Activity mActivity);

    /**
     * Every subclass must supply each of these activity hooks, even if empty.
     */
    public abstract void onCreate(Activity main);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    public abstract void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params);
}
