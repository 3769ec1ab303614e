/*
 * Bridges a Unity game to the Sophia SDK and the Mofang API, and also handles device info, runtime
 * permissions and unpacking of the OBB expansion file. Unity calls the public methods to start SDK
 * init, login, payment, role reporting, permission checks and OBB extraction. SDK results come
 * back through the three listener fields registered in onCreate, which build JSON strings and pass
 * them to UnityPlayer.UnitySendMessage on the object named by GAMEOBJECTNAME. requestPay hands a
 * packed EventArgs to createOrder, and sdkRecharge turns an EventArgs with the same keys plus an
 * order id into an IAPInfo and a role map for SophiaSdkHelper.pay. Shared state links the calls:
 * userId is set at login and read at payment, roleData is set by requestUpdateRole and extended by
 * UploadGameData, and myQDCode takes precedence in GetConfigValue. Activity lifecycle callbacks
 * are forwarded to SophiaSdkHelper after the superclass call.
 */
package com.garronex.marpg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.gardenia.util.BaseNameValuePair;
import com.gardenia.util.DeviceUUID;
import com.gardenia.util.MD5;
import com.mofang.api.ICommonHandler;
import com.mofang.api.IEventsHandler;
import com.mofang.api.ILoginHandler;
import com.mofang.api.IPayHandler;
import com.mofang.api.MofangAPI;
import com.morningglory.shell.BaseActivity;
import com.morningglory.shell.Config;
import com.morningglory.shell.GameApplication;
import com.morningglory.shell.GardeniaHelper;
import com.morningglory.shell.utils.Log;
import com.garronex.IAP.IAPInfo;
import com.garronex.IAP.SophiaSdkPayListener;
import com.garronex.SophiaApplication;
import com.garronex.SophiaSdkHelper;
import com.garronex.User.ParamKey;
import com.garronex.User.SophiaSdkInitListener;
import com.garronex.User.SophiaSdkLoginListener;
import com.garronex.User.SophiaSdkUser;
import com.unity3d.player.UnityPlayer;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Gardenia_Game_Activity extends BaseActivity implements
		ILoginHandler, ICommonHandler, IEventsHandler, IPayHandler {

	/**
	 * Set by loginListener.onLoginSuccess and copied into every IAPInfo built by sdkRecharge, so
	 * payments made before a successful login carry null here.
	 */
	private String userId = null;
	/**
	 * Target object for every UnitySendMessage call in this class, so setUnityGameObjectName must
	 * run before any SDK callback fires.
	 */
	private String GAMEOBJECTNAME = null;
	/**
	 * Holds the last sticky battery broadcast, replaced on each GetBatteryLevel call.
	 */
	private Intent intent = null;
	/**
	 * Empty means no code has been set; SetQDCode fills it, and GetConfigValue then returns it for
	 * "QD_Code1" ahead of the SDK and Config values.
	 */
	private String myQDCode = "";
	private String obbPath = "";
	private ZipResourceFile expansionFile = null;

	/**
	 * The most recent role map from requestUpdateRole; UploadGameData writes into it, so it must
	 * be set before UploadGameData runs.
	 */
	Map<String, String> roleData;

	public String GetUUID() {
		return DeviceUUID.obtain(this).getDeviceUUID();
	}

	/**
	 * Stores the name of the Unity object that receives every result message sent from this
	 * activity.
	 */
	public void setUnityGameObjectName(String gameObjectName) {
		GAMEOBJECTNAME = gameObjectName;
	}

	/**
	 * The init result does not come back through this method; it reaches Unity later through
	 * initListener as onInitSuccess or onInitFailed.
	 */
	public void requestInit() {
		Log.i("SDK", "----requestInit");
		this.onPlatformInit();
	}
	
	@Override
	public void onPlatformInit() {
		Log.i("Game_Activity", "___onPlatformInit___");
		// The SDK init runs on the UI thread with the full Config map, whichever thread Unity
		// calls from.
		this.runOnUiThread(new Runnable() {
			public void run() {
				SophiaSdkHelper.init(Gardenia_Game_Activity.this, Config
						.instance().getAllConfig());
			}
		});

	}

	/**
	 * Request code passed to every runtime permission request; onRequestPermissionsResult handles
	 * only results with this code.
	 */
	public final int PERMISSION_REQUEST_CODE = 0;

	public void requestExit() {
		this.showExitDlg();
	}

	public void requestLogin() {
		this.login();
	}

	/**
	 * The qdKey and qdCode sent to the SDK go through GetConfigValue, so a code set with SetQDCode
	 * or supplied by the SDK replaces the Config default.
	 */
	private void login() {

		Map<String, String> allConfig = new HashMap<String, String>();
		allConfig.put(ParamKey.SERVER_ID, serverId);
		String qdKey = this.GetQDKey();
		String qdCode = this.GetQDCode();
		allConfig.put("qdKey", qdKey);
		allConfig.put("qdCode", qdCode);
		SophiaSdkHelper.login(allConfig);
	}

	public void RecordPlayerCtrlPoint(String point) {
		SophiaSdkHelper.RecordPlayerCtrlPoint(point);
	}

	public void requestLogout() {
		this.logout();
	}

	public void logout() {
		SophiaSdkHelper.logout(this);
	}

	/**
	 * Packs the purchase and role details into one EventArgs whose keys ("amount", "yuanbao",
	 * "refId", "identityId", "chargeId" and the ParamKey role fields) are the ones createMD5 and
	 * sdkRecharge read back; extra travels under ROLE_BIRTHDAY.
	 */
	public void requestPay(String itemId, String itemName, String itemPrice,
			String itemDesc, String gameOrderId, String callbackUrl,
			String identityId, String accessToken, String amount,
			String coinNum, String chargeId, String serverName,
			String serverId, String gameRoleName, String gameRoleId,
			String roleMoney, String userVip, String level, String party,
			String extra) {
		com.mofang.api.EventArgs e = new com.mofang.api.EventArgs();
		e.addEventData("playerName", gameRoleName);
		e.addEventData("productName", itemName);
		e.addEventData("amount", amount);
		e.addEventData("yuanbao", coinNum);
		e.addEventData("refId", itemId);
		e.addEventData("identityId", identityId);
		e.addEventData("callbackUrl", callbackUrl);
		e.addEventData("chargeId", chargeId);
		e.addEventData(ParamKey.ROLE_NAME, gameRoleName);
		e.addEventData(ParamKey.ROLE_LEVEL, level);
		e.addEventData(ParamKey.ROLE_ID, gameRoleId);
		e.addEventData(ParamKey.ROLE_MONEY, roleMoney);
		e.addEventData(ParamKey.SERVER_ID, serverId);
		e.addEventData(ParamKey.SERVER_NAME, serverName);
		e.addEventData(ParamKey.VIP_LEVEL, userVip);
		e.addEventData(ParamKey.UNION_NAME, party);
		e.addEventData(ParamKey.ROLE_BIRTHDAY, extra);
		Log.i("SDK PAY", "chargeId = " + chargeId);
		this.createOrder(e);
	}

	/**
	 * Only the first nine role fields are used; extra1 to extra9 are ignored, and creatTime is
	 * sent under ROLE_BIRTHDAY.
	 */
	public void requestUpdateRole(String serverId, String serverName,
			String roleName, String roleId, String roleGameMoney,
			String roleVipLevel, String roleLevel, String roleFactionName,
			String creatTime, String extra1, String extra2, String extra3,
			String extra4, String extra5, String extra6, String extra7,
			String extra8, String extra9, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(ParamKey.ROLE_ID, roleId);
		params.put(ParamKey.ROLE_NAME, roleName);
		params.put(ParamKey.ROLE_LEVEL, roleLevel);

		params.put(ParamKey.ROLE_MONEY, roleGameMoney);
		params.put(ParamKey.SERVER_ID, serverId);
		params.put(ParamKey.SERVER_NAME, serverName);
		params.put(ParamKey.VIP_LEVEL, roleVipLevel);
		params.put(ParamKey.UNION_NAME, roleFactionName);
		params.put(ParamKey.ROLE_BIRTHDAY, creatTime);

		// The same map instance is kept in roleData and passed to submitExtData, and the
		// UploadGameData call below adds an EXTEND entry to it.
		roleData = params;
		this.submitExtData(type, params);
		// Passes an empty string as data, so the EXTEND value written by UploadGameData is "".
		this.UploadGameData(type, "");
	}

	public String getChannelId() {
		return SophiaSdkHelper.getChannelId();
	}

	public String GetQDKey() {
		return GetConfigValue("QD_Key", Config.instance().QD_Key);
	}

	public String GetQDCode() {
		return GetConfigValue("QD_Code1", String.valueOf(Config.instance().QD_Code1));
	}

	/**
	 * Resolves a setting by taking the Config value (or the given default) and then replacing it
	 * with a non-empty override for the five special keys. For "QD_Code1" the order is myQDCode,
	 * then the SDK code, then Config; for example, after SetQDCode("A") the result is "A" even
	 * when the SDK reports "B".
	 */
	public String GetConfigValue(String key, String value) {
		// "packageId" is answered from the installed package name, and Config is never read for
		// it.
		if (key.equals("packageId")) {
			return this.getPackageName();
		}
		String valueConfig = Config.instance().getString(key, value);

		// Each branch applies only when its override is non-empty, so an empty SDK value leaves
		// the Config result in place.
		if (key.equals("QD_Key") && !SophiaSdkHelper.getQDKey().equals("")) {
			valueConfig = SophiaSdkHelper.getQDKey();
		} else if (key.equals("QD_Code1") && !this.myQDCode.equals("")) {

			valueConfig = this.myQDCode;

		} else if (key.equals("QD_Code1")
				&& !SophiaSdkHelper.getQDCode().equals("")) {
			valueConfig = SophiaSdkHelper.getQDCode();
		} else if (key.equals("channel")
				&& !SophiaSdkHelper.getChannel().equals("")) {
			valueConfig = SophiaSdkHelper.getChannel();
		} else if (key.equals("lawInfo")
				&& !SophiaSdkHelper.getLawInfo().equals("")) {
			valueConfig = SophiaSdkHelper.getLawInfo();
		}

		return valueConfig;
	}

	public String getUserId_2() {

		return SophiaSdkHelper.getUserId();
	}

	public void showExitDlg() {
		SophiaSdkHelper.showExitDlg();
	}

	public void showUserCenter() {

		Log.e("SDK", "----showUserCenter   ");
		SophiaSdkHelper.showUserCenter();

	}
	
	public void showCustomCenter(String id, String name,String param,String other)
	{
		Log.e("SDK", "----showCustomCenter   ");
		SophiaSdkHelper.showCustomCenter(id,  name, param, other);
	}

	public boolean hasChannelCenter() {

		Log.e("SDK", "----hasChannelCenter   return = ");
		return SophiaSdkHelper.hasChannelCenter();
	}

	/**
	 * Only type 102 can return true, and then only if the SDK has a channel center; 100, 101 and
	 * any other value return false.
	 */
	public boolean isFuncSupport(int androidFuncType) {
		Log.e("SDK", "----isFuncSupport   androidFuncType = " + androidFuncType);
		switch (androidFuncType) {
		case 100:
			break;
		case 101:
			break;
		case 102: // FUNC_TYPE_USERCENTER
			return hasChannelCenter();
		}
		return false;
	}

	/**
	 * Only type 102 has an effect (it opens the SDK user center), and 0 is returned for every
	 * type.
	 */
	public int callFunc(int androidFuncType) {

		Log.e("SDK", "----callFunc  androidFuncType = " + androidFuncType);
		switch (androidFuncType) {
		case 100:
			break;
		case 101:
			break;
		case 102: // FUNC_TYPE_USERCENTER
			showUserCenter();
			break;
		default:
			break;
		}
		return 0;

	}

	@Override
	public boolean isCustomAppUpdate() {
		return false;
	}

	@Override
	public void customAppUpdate(String szUrl, String sVer, boolean bForce) {

	}

	@Override
	public boolean isNeedPlatformInit() {
		return false;
	}

	/**
	 * Returns the raw "level" extra of the sticky battery broadcast, or 0 when it is absent; it is
	 * not divided by the battery scale.
	 */
	public int GetBatteryLevel()
	{	
		intent = this.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return intent.getIntExtra("level", 0);
	}

	/**
	 * The order below is chosen so that the application instance exists before the base activity
	 * starts, and the SDK has its listeners and config before onCreating runs.
	 */
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate, so the base class's onCreate already sees the application
		// instance.
		GameApplication.setApplicationInstance(getApplication());

		super.onCreate(savedInstanceState);
		SophiaSdkHelper.onCreate(this);
		// All three listeners are registered before SaveActivityAndConfig and before any SDK call
		// made from Unity, so init, login and pay results always have a handler.
		SophiaSdkHelper.setInitLisenter(initListener);
		SophiaSdkHelper.setLoginListener(loginListener);
		SophiaSdkHelper.setPayListener(payListener);
		SophiaSdkHelper.SaveActivityAndConfig(this, Config.instance()
				.getAllConfig());

		// Records the SDK's user-center capability in Config as the string "true"; when the SDK
		// says no, the key is left as it was.
		if (SophiaSdkHelper.needShowUserCenter()) {
			Config.instance().setString("Is_ShowUserCenter", "true");
		}

		MofangAPI.setLoginHandler(this);
		MofangAPI.setCommonHandler(this);
		MofangAPI.setEventsHandler(this);
		MofangAPI.setPayHandler(this);

		this.onCreating(savedInstanceState);
		
		// Sticky battery intent; GetBatteryLevel reads it afresh each time
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		intent = this.getApplicationContext().registerReceiver(null, filter);   
		 
	}

	/**
	 * Logs a Base64 SHA-1 digest of each signing certificate of this package; lookup or digest
	 * errors are swallowed and nothing is logged.
	 */
	private void CreateKeyHash() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * The Mofang login, exit and event callbacks are empty; login results reach Unity through
	 * loginListener.
	 */
	@Override
	public void onLogin(com.mofang.api.EventArgs e) {

	}

	@Override
	public void onLoginCompleted(com.mofang.api.EventArgs e) {

	}

	@Override
	public void onLoginError(com.mofang.api.EventArgs e) {

	}

	@Override
	public void onExit(com.mofang.api.EventArgs e) {

	}

	@Override
	public void onEvent(IEventsHandler.EventArgs e) {

	}

	/**
	 * The signature input is identityId, then amount, then a fixed suffix, with no separators; for
	 * identityId "u1" and amount "6" the hashed text starts "u16", followed by the suffix.
	 */
	@Override
	public String createMD5(com.mofang.api.EventArgs e) {
		String szAmount = e.getEventData("amount");

		String stSignStr = String.format("%s%s%s",
				e.getEventData("identityId"), szAmount,
				"pLmNvbTo4MC9nYW1l");

		return MD5.digest(stSignStr);
	}

	/**
	 * Reads back the keys written by requestPay. A non-numeric amount, server id or yuanbao value
	 * throws NumberFormatException before anything is sent to the SDK.
	 */
	@Override
	public void sdkRecharge(com.mofang.api.EventArgs e, String orderId, String extend) {
		Log.i("SophiaSDK", "Pay  OrderId :" + orderId);

		// The amount string is parsed as a float, so "6" becomes a price of 6.0.
		float buyAmount = Float.parseFloat(e.getEventData("amount"));

		IAPInfo payInfo = new IAPInfo();
		payInfo.setServerId(Integer.valueOf(e
				.getEventData(ParamKey.SERVER_ID)));
		payInfo.setPrice(buyAmount);
		payInfo.setOrderId(orderId);
		payInfo.setUserId(this.userId);
		payInfo.setMultiple(10);
		payInfo.setGameMoneyName("钻石");
		payInfo.setYuanbao(Integer.valueOf(e.getEventData("yuanbao")));
		payInfo.setProductId(e.getEventData("refId"));
		payInfo.setProductName(e.getEventData("productName"));
		payInfo.setNotifyExchargeUrl(Config.instance().getString(
				"NotifyExchargeUrl", ""));
		payInfo.SetPayType(Config.instance().getString("SdkPayType", ""));
		payInfo.SetChargeId(e.getEventData("chargeId"));

		// The role map mirrors the role fields of the EventArgs, and the SDK's order id, the
		// extend string, identityId and the resolved channel key are added to it.
		Map<String, String> rolejsondata = new HashMap<String, String>();
		rolejsondata.put(ParamKey.ROLE_ID,
				e.getEventData(ParamKey.ROLE_ID));
		rolejsondata.put(ParamKey.ROLE_NAME,
				e.getEventData(ParamKey.ROLE_NAME));
		rolejsondata.put(ParamKey.ROLE_LEVEL,
				e.getEventData(ParamKey.ROLE_LEVEL));
		rolejsondata.put(ParamKey.ROLE_MONEY,
				e.getEventData(ParamKey.ROLE_MONEY));
		rolejsondata.put(ParamKey.SERVER_ID,
				e.getEventData(ParamKey.SERVER_ID));
		rolejsondata.put(ParamKey.SERVER_NAME,
				e.getEventData(ParamKey.SERVER_NAME));
		rolejsondata.put(ParamKey.VIP_LEVEL,
				e.getEventData(ParamKey.VIP_LEVEL));
		rolejsondata.put(ParamKey.UNION_NAME,
				e.getEventData(ParamKey.UNION_NAME));
		rolejsondata.put(ParamKey.ROLE_BIRTHDAY,
				e.getEventData(ParamKey.ROLE_BIRTHDAY));

		rolejsondata.put(ParamKey.PAY_ORDER_ID, orderId);
		rolejsondata.put(ParamKey.EXTEND, extend);

		rolejsondata.put("identityId", e.getEventData("identityId"));

		// Uses the same QD_Key resolution as login, so the SDK's key wins over Config when it is
		// non-empty.
		rolejsondata.put(ParamKey.LOGIN_CHANELKEY, this.GetConfigValue(
				"QD_Key", Config.instance().QD_Key));

		// Boolean.valueOf accepts "true" in any case; any other string, or the default "false",
		// keeps the real price.
		boolean isTest = Boolean.valueOf(Config.instance().getString(
				"rechargeTestMode", "false"));

		// In test mode the parsed amount is replaced, so every purchase is sent with a price of
		// 0.1.
		if (isTest) {
			payInfo.setPrice(0.1f);
		}

		SophiaSdkHelper.pay(this, payInfo, rolejsondata);
	}

	@Override
	public void onEnterGame(String roleData) {

	}

	@Override
	public void onPay(com.mofang.api.EventArgs e) {

	}

	/**
	 * Each lifecycle override below calls the superclass first and then forwards the same event to
	 * SophiaSdkHelper.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		SophiaSdkHelper.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SophiaSdkHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SophiaSdkHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SophiaSdkHelper.onStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		SophiaSdkHelper.onStart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SophiaSdkHelper.onDestroy(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SophiaSdkHelper.onSaveInstanceState(outState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SophiaSdkHelper.onConfigurationChanged(newConfig);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SophiaSdkHelper.onNewIntent(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SophiaSdkHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SophiaSdkHelper.onWindowFocusChanged(this, hasFocus);
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		SophiaSdkHelper.onWindowAttributesChanged(this, params);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SophiaSdkHelper.onRestoreInstanceState(this, savedInstanceState);
	}

	/**
	 * Receives the SDK init result and reports it to Unity as onInitSuccess or onInitFailed.
	 */
	private SophiaSdkInitListener initListener = new SophiaSdkInitListener() {
		public void onInitSuccess(final JSONObject jsonString) {
			Gardenia_Game_Activity.this.runOnUiThread(new Runnable() {
				public void run() {
					// A null payload sends nothing, so Unity gets no init message in that case.
					if (jsonString != null) {

						String dataString = jsonString.toString();
						UnityPlayer.UnitySendMessage(GAMEOBJECTNAME,
								"onInitSuccess", dataString);

					}
				}
			});
		}

		// Runs on whatever thread the SDK uses; unlike onInitSuccess it does not switch to the UI
		// thread.
		public void onInitFail(int code, String msg) {
			JSONObject jsonObject = new JSONObject();
			try {
				// The numeric code is sent under "msg", and the msg text is not included in the
				// JSON.
				jsonObject.put("msg", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dataString = jsonObject.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onInitFailed",
					dataString);
		}
	};
	/**
	 * Translates SDK account events into Unity messages. A login failure also starts a new login
	 * right away.
	 */
	private SophiaSdkLoginListener loginListener = new SophiaSdkLoginListener() {
		public void onLoginSuccess(SophiaSdkUser user, String msg) {
			// Stored in the field so that later payments built in sdkRecharge carry this user id.
			userId = user.getUserId();
			String token = user.getToken();
			String userName = user.getUserName();
			// The auth string is built from the same user object and sent to Unity as "authData".
			String authStr = createAuthData(user);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", userId);
				jsonObject.put("userToken", token);
				jsonObject.put("userName", userName);
				jsonObject.put("authData", authStr);
				jsonObject.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String dataString = jsonObject.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onLoginSuccess",
					dataString);

		}

		// The code is sent as a string under "msg"; the msg text is dropped.
		public void onLoginFail(int code, String msg) {
			String resultString = String.valueOf(code);

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("msg", resultString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dataString = jsonObject.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onLoginFailed",
					dataString);
			// A wait view is shown (argument 3) and login is started again, so each failure leads
			// to another login attempt with no limit on the count.
			MofangAPI.getCommonDelegate().showWaitView(3);
			Gardenia_Game_Activity.this.login();
		}

		public void onLogoutClearAuthData() {

		}

		// Resets the current role to id "0" with an empty name before telling Unity, so role-based
		// data is not carried into the next account.
		public void onLogout(boolean isShowSDKLogin) {

			mRoleId = "0";
			mRoleName = "";
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("showSDKLogin", isShowSDKLogin);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dataString = jsonObject.toString();

			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onLogoutSuccess",
					dataString);
		}

		// These locals shadow the activity's userId field, which this callback leaves unchanged,
		// and no authData is built here, unlike onLoginSuccess.
		public void onSwitchSuccess(SophiaSdkUser user, String msg) {
			String userId = user.getUserId();
			String token = user.getToken();
			String userName = user.getUserName();

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", userId);
				jsonObject.put("userToken", token);
				jsonObject.put("userName", userName);
				jsonObject.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dataString = jsonObject.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME,
					"onSwitchAccountSuccess", dataString);
		}
	};
	/**
	 * Both outcomes go to Unity under the same key "extraParam": the order id on success, the
	 * numeric code on failure.
	 */
	private SophiaSdkPayListener payListener = new SophiaSdkPayListener() {
		public void onSuccess(String orderId) {
			JSONObject jsonObject = new JSONObject();
			try {

				jsonObject.put("extraParam", orderId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dataString = jsonObject.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onPaySuccess",
					dataString);

		}

		public void onFailed(int code, String msg) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("extraParam", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dataString = jsonObject.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onPayFailed",
					dataString);

		}

	};

	/**
	 * Builds a query-style string of name=value pairs joined by "&", in the order they are added.
	 * Values are neither URL-encoded nor escaped, and a null value appears as the text "null".
	 */
	public String createAuthData(SophiaSdkUser user) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// MD5 of the user id followed by the same fixed suffix used in createMD5; it is used only
		// when the SDK supplies no signature.
		String stSignStr = MD5.digest(user.getUserId() + "pLmNvbTo4MC9nYW1l");

		// The SDK's own signature wins; otherwise fall back to the local one
		String stSign;
		if (null != user.getSign() && !user.getSign().equals("")) {
			stSign = user.getSign();
		} else {
			stSign = stSignStr;
		}

		list.add(new BaseNameValuePair(ParamKey.LOGIN_UID, user.getUserId()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_TOKEN, user.getToken()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_SESSIONID, user
				.getSessionId()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_APPID, user.getAppId()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_CHANNELID, user
				.getChannelId()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_GAMEKEY, "YOUR_GAME_KEY"));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_SIGN, stSign));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_GAME_UIN, user
				.getUserName()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_GAME_OPENID, user
				.getOpenId()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_TIMESTAMP, user
				.getTimeStamp()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_USERTYPE, user
				.getUserType()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_PACKAGEID, this
				.getPackageName()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_ACCOUNT, user
				.getAccount()));
		list.add(new BaseNameValuePair(ParamKey.LOGIN_VERSION, user
				.getVersion()));
		// The user id is also added under the literal key "uid", besides LOGIN_UID.
		list.add(new BaseNameValuePair("uid", user.getUserId()));

		String bridgeAuthStr = "";
		// "&" is added only once the string is non-empty, so pairs (a,1) and (b,2) give "a=1&b=2",
		// with no leading or trailing separator.
		for (int i = 0; i < list.size(); i++) {
			if (bridgeAuthStr.length() != 0) {
				bridgeAuthStr = bridgeAuthStr + "&";
			}
			bridgeAuthStr = bridgeAuthStr + list.get(i).getName();
			bridgeAuthStr = bridgeAuthStr + "=";
			bridgeAuthStr = bridgeAuthStr + list.get(i).getValue();
		}
		Log.d("SDK", "----createAuthData in SDK     bridgeAuthStr length:"
				+ bridgeAuthStr.length());
		return bridgeAuthStr;
	}

	public void submitExtData(String type, Map<String, String> data) {

		SophiaSdkHelper.submitGameData(this, type, data);
	}

	/**
	 * True only if the asset opens and reports at least one available byte; a missing asset throws
	 * and is caught, giving false, and an empty asset also gives false.
	 */
	public boolean CheckFileExistInAsset(String Path) {
		boolean ok = false;
		try {
			InputStream stream = getResources().getAssets().open(Path);
			if (stream != null) {
				// The stream is closed only on this path; if available() throws, the catch below
				// returns false without closing it.
				if (stream.available() > 0) {
					ok = true;
				}
				stream.close();
			}
		} catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Returns the versionName, "" when it is null or empty, and "0.0.0" when the package lookup
	 * throws.
	 */
	public String GetAppVersion() {
		String szVersion = "0.0.0";
		try {
			szVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (szVersion == null || szVersion.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

		}
		return szVersion;
	}

	/**
	 * The md5 argument is not used; only the config flag decides whether the SDK or GardeniaHelper
	 * handles the full-package update.
	 */
	public void ShowAppUpdateWindow(final String version, final String url,
			String md5) {

		// Parsed with Boolean.parseBoolean, so only "true" in any case selects the SDK path.
		boolean fullpackUpdateBySDK = Boolean.parseBoolean(Config.instance()
				.getString("fullpackUpdateBySDK", "false"));

		if (fullpackUpdateBySDK) {
			Log.i("SophiaSDK", "----ShowAppUpdateWindowBySDK");

			SophiaSdkHelper.FullpackUpdateBySDK(this);

		} else {
			Log.i("SophiaSDK", "----ShowAppUpdateWindow");
			// updateClient runs on a new background thread, not on the caller's thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Gives the thread a Looper, so code inside updateClient that needs one on the
					// current thread can run here.
					Looper.prepare();
					GardeniaHelper.updateClient(url, version, true);
					// Because quitSafely runs before loop, loop only delivers the messages already
					// due and then returns, which ends the thread.
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		}
	}

	/**
	 * Returns null when the package info lookup throws.
	 */
	private String getObbFilePath(Context context) {
		String obbFilePath = null;

		try {
			Log.d("bbt", "getObbFilePath : packetName=" + context.getPackageName());
			Log.d("bbt", "getObbFilePath : absolutePath=" + Environment.getExternalStorageDirectory().getAbsolutePath());
			Log.d("bbt", "getObbFilePath : versionCode=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

			// The path has the form <external
			// storage>/Android/obb/<package>/main.<versionCode>.<package>.obb; for example,
			// versionCode 12 gives
			// ".../Android/obb/com.garronex.marpg/main.12.com.garronex.marpg.obb".
			obbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
					+ context.getPackageName() + File.separator + "main."
					+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
					+ "." + context.getPackageName() + ".obb";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obbFilePath;
	}

	/**
	 * Also runs mkdirs when a plain file sits at the path; mkdirs then fails and returns false,
	 * which is ignored here.
	 */
	private void createDirectoryIfNeeded(String directory) {
		File direct = new File(directory);
		if (!direct.exists() || !direct.isDirectory()) {
			direct.mkdirs();
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 * The added separator stops a sibling such as "files2" from passing as inside "files".
	 */
	private boolean isInsideFolder(File file, String folderPath) throws IOException {
		String base = new File(folderPath).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.equals(base) || target.startsWith(base + File.separator);
	}

	// Extracts only the entries under "Android", with the "assets/" prefix stripped
	private void unZip(File obbFile, String dstFolderPath) {
		Log.d("bbt", "unZip " + obbFile.getName() + " to " + dstFolderPath);
		ZipInputStream inputStream = null;
		FileOutputStream out = null;
		try {
			createDirectoryIfNeeded(dstFolderPath);

			inputStream = new ZipInputStream(
					new FileInputStream(obbFile));
			ZipEntry entry = null;
			while ((entry = inputStream.getNextEntry()) != null) {
				String fullName = entry.getName();
				// The test is a substring match anywhere in the entry name, not a check on the
				// first path segment.
				if (fullName.contains("Android")) {
					// replace removes every occurrence of "assets/", so
					// "assets/Android/data/a.bin" becomes "Android/data/a.bin".
					String zipfileName = fullName.replace("assets/", "");
					if (entry.isDirectory()) {
						// Zip directory names end with "/", so the last character is dropped
						// before the folder is created.
						zipfileName = zipfileName.substring(0,
								zipfileName.length() - 1);
						File dataStoreDir = new File(dstFolderPath + File.separator + zipfileName);
						// Entries whose resolved path falls outside the destination folder are
						// skipped, both here and for files below.
						if (!isInsideFolder(dataStoreDir, dstFolderPath)) {
							continue;
						}
						dataStoreDir.mkdirs();
						continue;
					}

					File file = new File(dstFolderPath + File.separator + zipfileName);
					if (!isInsideFolder(file, dstFolderPath)) {
						continue;
					}
					createDirectoryIfNeeded(file.getParent());

					file.createNewFile();
					// A new stream is opened for each file entry, and each is closed once its
					// entry has been copied.
					out = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int length;
					// On a ZipInputStream, read returns -1 at the end of the current entry, not at
					// the end of the archive.
					while ((length = inputStream.read(buffer)) != -1) {
						out.write(buffer, 0, length);
						out.flush();
					}
					out.close();
				}
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// unZipObb takes an Android folder as unpacked, so a half-written one must go
			deleteRecursively(new File(dstFolderPath + File.separator + "Android"));
		} finally {
			// Closes whatever is still open when an exception cut the copy short; closing a stream
			// that is already closed has no further effect.
			closeQuietly(out);
			closeQuietly(inputStream);
		}

	}

	/**
	 * Depth-first: children are removed before their parent. listFiles returns null for a plain
	 * file, which is then deleted directly.
	 */
	private void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	private void closeQuietly(java.io.Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Extracts the OBB into the app's external files folder, unless an "Android" folder is already
	 * there. It returns early with only a log line when there is no context, no OBB path or no OBB
	 * file.
	 */
	public void unZipObb() {
		Context context = SophiaApplication.getContext();
		if (null == context) {
			Log.d("bbt", "unZipObb error : context == null");
			return;
		}

		// Starts empty, so the path always comes from getObbFilePath.
		String srcFilePath = "";
		// Obtained outside the try block, so an exception here is not caught by the handler below.
		String dstFolderPath = context.getExternalFilesDir(null).getPath();
		Log.d("bbt", "unZipObb : srcFilePath=" + srcFilePath + ", dstFolderPath=" + dstFolderPath);

		try {
			if ("".equals(srcFilePath)) {
				srcFilePath = getObbFilePath(context);
			}

			if (null == srcFilePath) {
				Log.d("bbt", "unZipObb error : obbFilePath == null");
				return;
			}

			File obbFile = new File(srcFilePath);
			if (!obbFile.exists()) {
				Log.d("bbt", "unZipObb error : !obbFile.exists()");
				return;
			}

			// A missing folder is created and then filled; a folder whose contents cannot be
			// listed is also extracted into.
			File dstFileFolder = new File(dstFolderPath);
			if (!dstFileFolder.exists()) {
				dstFileFolder.mkdirs();
				unZip(obbFile, dstFileFolder.getAbsolutePath());
			} else if (dstFileFolder.listFiles() == null) {
				unZip(obbFile, dstFileFolder.getAbsolutePath());
			} else {
				Log.d("bbt", "unZipObb error : outputFolder.listFiles() != null");

				// The "Android" subfolder serves as the marker of a completed extraction; unZip
				// deletes it when extraction fails, so the next call tries again.
				File dstFile = new File(dstFolderPath + File.separator + "Android");
				if (!dstFile.exists()) {
					unZip(obbFile, dstFileFolder.getAbsolutePath());
				} else {
					Log.d("bbt", "缓存中已有Android目录");
				}
			}
		} catch (Exception e) {
			Log.d("bbt", "unZipObb error : Exception");
			e.printStackTrace();
		}
	}

	/**
	 * Uses the external cache when external storage is mounted or is not removable, and the
	 * internal cache otherwise.
	 */
	private String getDiskCacheDir(Context context) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	/**
	 * Places the text on the system clipboard as plain text with the label "data", replacing the
	 * current clip.
	 */
	@SuppressLint("NewApi")
	public void CopyTextToClipboard(String szText) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("data", szText);
		clipboard.setPrimaryClip(clip);
	}

	public  void ShowPermissionListView()
	{
          Log.i("SDK", "----ShowPermissionListView" );

		  // Each time GardeniaHelper runs the callback, the permission list is checked again. When
		  // every permission is granted, the view is hidden and Unity is told; the returned 0 does
		  // not depend on the outcome.
		  GardeniaHelper.ShowPermissionListView(new Callable<Integer>() {
			  @Override
			  public Integer call() {

				  // This check can also start a system request for the first missing permission.
				  if(CheckPermissionList())
				  {
					  Log.i("SDK", "----ShowPermissionListView allPermissionState match" );
					  GardeniaHelper.HidePermissionListView();
					  UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "OnPermissionCheckFinish", "");
				  }
				  return 0;
			  }
		  });
	}
	
	/**
	 * Checks storage read, audio recording and phone state, in that order, and stops at the first
	 * missing one after requesting it. For example, with storage granted and audio missing, only
	 * RECORD_AUDIO is requested and false is returned; a later grant makes
	 * onRequestPermissionsResult check again and move on to phone state.
	 */
	public boolean CheckPermissionList()
	{   
		Log.i("SDK", "----CheckPermissionList" );
	
         String[] permissionList = {   
        		 				  Manifest.permission.READ_EXTERNAL_STORAGE, 
        		 				  Manifest.permission.RECORD_AUDIO,
        		 				  Manifest.permission.READ_PHONE_STATE
                               }; 
         
         for (String permission : permissionList) {
        	if (!RequestCheckPermission(permission))
        	{
        	  return false;
        	}
 		}
         
		return true;
	}
	
   /**
    * Checking has a side effect: a missing permission is requested at once with
    * PERMISSION_REQUEST_CODE, and false is returned before the user answers.
    */
   public boolean  RequestCheckPermission(String permission){ 
		
	      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) { 
	        Log.i("SDK", "----RequestCheckPermission 开始请求权限  "+permission   );

		    ActivityCompat.requestPermissions(this, new String[]{permission},PERMISSION_REQUEST_CODE); 
		    
		    return false;
		    
	    } else { 
	    	 Log.i("SDK", "----RequestCheckPermission 权限OK,无需请求 "   );
	    	 
	    	 return  true;
	    	 
	    } 
   }
   
@Override 
 public  void onRequestPermissionsResult(int requestCode, String[] permissions, 
      int[] grantResults) { 
     // Each request carries a single permission, so only index 0 of the results is read.
     switch (requestCode) { 
         case PERMISSION_REQUEST_CODE: {
             // A cancelled request delivers empty result arrays
             if (grantResults.length == 0) {
                 break;
             }
             if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
         	    Log.i("SDK", "----onRequestPermissionsResult 允许权限"  );
         	    
         	    // After a grant the whole list is checked again, which asks for the next missing
         	    // permission or, if none is missing, hides the view and sends
         	    // OnPermissionCheckFinish.
         	    if(CheckPermissionList())
         	    {
         	    	Log.i("SDK", "----onRequestPermissionsResult allClear"  );
         	        GardeniaHelper.HidePermissionListView();
	                UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "OnPermissionCheckFinish", "");
         	    }
         	   
         	    
             } else { 
          	    Log.i("SDK", "----onRequestPermissionsResult 拒绝权限"  );
	             
             	// After a denial this is false when Android will no longer show the request
             	// dialog, for example after the user chose not to be asked again; only then is the
             	// settings dialog shown. When it is true, the denial is only logged.
             	if (ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0])) 
                {         	     
         	    	 Log.i("SDK", "----onRequestPermissionsResult 再次请求"  );
                } 
                else 
                {                 		
                	// The dialog tells the user to turn the permission on in system settings;
                	// confirming opens Settings, and cancelling does nothing.
                	AlertDialog.Builder builder = new AlertDialog.Builder(this);
                	builder.setTitle("提示");
                	builder.setMessage("시스템 설정에서 해당 권한을 여세요");
                	builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							OpenSystemSetting();
							
						}
					});		
                	builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
                	builder.show();
                } 
              }
           
         } 
     } 
     super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
 } 

 /**
  * Both branches open the general Settings screen, not the app's own permission page.
  */
 private void OpenSystemSetting(){
	   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.BASE){
	     Intent intent = new Intent(Settings.ACTION_SETTINGS); 
	     startActivity(intent);
	  }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	     Intent intent = new Intent(Settings.ACTION_SETTINGS);
	     startActivity(intent);
	  }
	}
   
  /**
   * The stored code then takes precedence over the SDK and Config values for "QD_Code1" in
   * GetConfigValue, and therefore in the next login.
   */
  public void SetQDCode(String qdCode) {
		Log.i("Gardenia_Game_Activity", "----SetQDCode    " + qdCode);
		this.myQDCode = qdCode;
	}
  
  /**
   * Returns "" without READ_PHONE_STATE, and can return null when the system does not know the
   * number.
   */
  public String GetPhoneNumber()
  {
	  String szPhoneNumber = "";
	  TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);

	  // The permission is checked before the number is read, so this method never triggers a
	  // permission request.
	  if((ContextCompat.checkSelfPermission(this,  
    		                       Manifest.permission.READ_PHONE_STATE )) 

    		                    		  !=PackageManager.PERMISSION_GRANTED )
	  {
		  return szPhoneNumber;
	  }
	   
	  szPhoneNumber = tm.getLine1Number();
	  // replace changes every "+82" in the string, not only the prefix; "+82" followed by digits d
	  // becomes "0" followed by d.
	  if(szPhoneNumber != null && szPhoneNumber.startsWith("+82"))
	  {
		  szPhoneNumber =szPhoneNumber.replace("+82", "0");
	  }
	  return szPhoneNumber;
  }
  
  
  /**
   * Relies on roleData from a prior requestUpdateRole; if it has not been set, the put below
   * throws NullPointerException.
   */
  @Override  
  public void UploadGameData(String szType, String szData){
  	super.UploadGameData(szType, szData);
  	Log.d("----------------------uploadGameData","szType:"+szType+"   szData:"+szData);
	  // Writes the data string into the shared role map under EXTEND before the whole map is sent,
	  // so the next upload sees this value until it is overwritten.
	  roleData.put(ParamKey.EXTEND, szData);
	  SophiaSdkHelper.UploadAdbrix(szType, roleData);

  }

  /**
   * Returns at once and has no effect; check points are not reported from here.
   */
  public void SubmitCheckPoint(String checkPoint)
  {
	  return;
  }
 	

}
