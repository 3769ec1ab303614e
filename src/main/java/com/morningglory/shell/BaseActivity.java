package com.morningglory.shell;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mofang.api.EventArgs;
import com.mofang.api.ICommonDelegate;
import com.mofang.api.ICommonHandler;
import com.mofang.api.IPayHandler;
import com.mofang.api.MofangAPI;
import com.morningglory.shell.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

/**
 * The game shell around the engine: shows the engine's view, makes pay orders and waits.
 */
public abstract class BaseActivity extends Activity implements ICommonHandler, ICommonDelegate {
    protected UnityPlayer mUnityPlayer;
    protected String serverId = "";
    protected String mRoleId = "0";
    protected String mRoleName = "";

    /**
     * Shows the engine's view and runs the platform init when the game asks for it at start.
     */
    protected void onCreating(Bundle savedInstanceState) {
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        GardeniaHelper.sActivity = this;
        MofangAPI.setCommonDelegate(this);
        if (isNeedPlatformInit()) {
            onPlatformInit();
        }
    }

    /**
     * Makes the order on the device and hands it to the pay handler, signed with its createMD5.
     */
    protected void createOrder(EventArgs e) {
        IPayHandler payHandler = MofangAPI.getPayHandler();
        String orderId = UUID.randomUUID().toString().replace("-", "");
        String sign = payHandler.createMD5(e);
        Log.i("BaseActivity", "createOrder " + orderId);
        payHandler.sdkRecharge(e, orderId, sign);
    }

    public void UploadGameData(String szType, String szData) {
        Log.i("BaseActivity", "UploadGameData " + szType);
    }

    /**
     * Shows a spinner over the game for the given seconds.
     */
    @Override
    public void showWaitView(int seconds) {
        final ProgressBar waitView = new ProgressBar(this);
        mUnityPlayer.addView(waitView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mUnityPlayer.postDelayed(new Runnable() {
            public void run() {
                mUnityPlayer.removeView(waitView);
            }
        }, seconds * 1000L);
    }
}
