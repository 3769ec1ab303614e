/*
 * Bridges the game's SDK calls to SysaVo for init, login, logout and payment, and reports login,
 * logout, character creation, level, tutorial and purchase events to AdBrix. onCreate stores the
 * activity and starts SysaVo. A login asked for earlier through initSdk waits until then. Each
 * login then runs through sdklogin, where initFinish, blogin and askingLogin keep a request from
 * starting twice. The listener built in InitListener turns SysaVo's login JSON into mUser, which
 * getUserId and pay read later. Payment success reported to either the init callback or the pay
 * callback ends in AbsPurchase, which reads the same key names that pay puts into its request map.
 */
package com.garronex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.SysaVo.SDK.GarroNexCallback;
import com.SysaVo.SDK.SysaVo;
import com.SysaVo.SDK.SDKCallBackListener;
import com.SysaVo.SDK.Define.CallBackDefine;
import com.SysaVo.sdk.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.firebase.auth.FirebaseAuth;
import com.igaworks.v2.core.AdBrixRm;
import com.morningglory.shell.Config;
import com.garronex.IAP.IAPInfo;
import com.garronex.User.EventKey;
import com.garronex.User.ParamKey;
import com.garronex.User.SophiaSdkUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter between the game-facing BaseSophiaSdk calls and SysaVo, with AdBrix event reporting
 * added. Login state lives in three flags: initFinish, blogin and askingLogin.
 */
public class SophiaSdk extends BaseSophiaSdk {
    /**
     * Set only by a successful login callback and null until then, so getUserId returns an empty
     * string and pay expects a prior login.
     */
    private SophiaSdkUser   mUser                   =   null;
    private boolean         initFinish              =   false;
    /**
     * True after a successful login callback and false again after logout; isLogin returns it, and
     * sdklogin starts no new login while it is set.
     */
    private boolean         blogin                  =   false;
    /**
     * Remembers an initSdk call made before doInitSdk ran, so that doInitSdk can start that login
     * exactly once.
     */
    private boolean         bInitLogin              =   false;
    /**
     * True while a SysaVo login is in flight, which keeps sdklogin from calling DoLogin a second
     * time.
     */
    private boolean         askingLogin             =   false;

    /**
     * Built by InitListener during onCreate; it holds the handling of SysaVo login results.
     */
    private SDKCallBackListener callBackListener;

    public SophiaSdk() {
        
    }

    /**
     * If init has not finished, this only sets bInitLogin, and doInitSdk logs in once it is done.
     * Once init is done, it logs in straight away with an empty player map.
     */
    @Override
    public void initSdk() {
        if (!initFinish) {
            bInitLogin = true;
            return;
        }
        // An empty map is enough because login ignores the player info.
        login(new HashMap<String, String>());
    }
    
    /**
     * Called from onCreate; the initFinish guard turns any later call into a no-op.
     */
    private void doInitSdk() {
        if (initFinish == false ) {
            Log.i("SDK" , "---doInitSdk----");
            // Passes mMainActivity, so onCreate must store the activity before this call.
            SysaVo.GetInstance().InitSDK(mMainActivity, "Google", new GarroNexCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                }

                @Override
                public void onPaySuccess(Object object) {
                    super.onPaySuccess(object);
                    // Calling equals on the constant means a missing or null extend entry does not
                    // throw; only the value paySuccess leads to an AdBrix purchase event.
                    Map temp = (Map) object;
                    if("paySuccess".equals(temp.get("extend"))){
                        AbsPurchase(temp);
                    }
                }

                @Override
                public void onError(Object object) {
                    super.onError(object);
                }
            });
            // Set as soon as InitSDK returns rather than inside onSuccess, so the flag does not
            // wait for any of the callback methods above.
            initFinish = true;
            // A login asked for before init finished runs now.
            if (bInitLogin) {
                bInitLogin = false;
                login(new HashMap<String, String>());
            }
        }
    }

    /**
     * Code 10001 sets mUser and blogin. A failed or cancelled login clears askingLogin, so that the
     * next login asks again; every other code is ignored.
     */
    private void InitListener(){
        callBackListener = new SDKCallBackListener() {
            @Override
            public void OnCallBack(int _code, String _json) {
                // mUser is filled before notifyLoginSuccess runs, so a listener that calls
                // getUserId sees the new id.
                if (_code == CallBackDefine.LoginSueccess) {
                    mUser = FormatLoginDataToUser(_json);
                    blogin = true;
                    notifyLoginSuccess(mUser, "");
                } else if (_code == CallBackDefine.LoginFail) {
                    askingLogin = false;
                }
            };
        };
    }
 
    /**
     * Both token and uid are read before any setter runs. If the text is not valid JSON or either
     * key is missing, the exception is swallowed and a user with none of these fields set is
     * returned.
     */
    private SophiaSdkUser FormatLoginDataToUser(String jsonStr){
        
       Log.i("sophiaSdk","FormatLoginData  jsonStr = " + jsonStr);
        
        SophiaSdkUser   iuser = new SophiaSdkUser();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            String token = jsonObject.getString("token");
            String uid =jsonObject.getString("uid");
            iuser.setToken(token);
            // The channel id comes from the QD_Key entry of Config, with an empty string as the
            // default, and the account comes from the inherited getQDCode, not from the JSON.
            iuser.setChannelId(Config.instance().getString("QD_Key", ""));
            iuser.setUserId(uid);
            iuser.setAccount(getQDCode());
            
        } catch (JSONException e) {
        }

        return iuser;
    }
    @Override
    public void login(Map<String, String> mPlayerInfo) {
         sdklogin();
    }

    @Override
    public boolean isLogin() {
        return blogin;
    }

    /**
     * Before init this clears askingLogin and returns. After init, DoLogin is called at most once
     * until the flags are cleared again. Outside of this pre-init path, askingLogin is cleared by
     * a failed login and by logout.
     */
    private void sdklogin(){
        Log.i("SDK" , "----sdklogin---" + initFinish + blogin + askingLogin);
        if (initFinish == false) {
            askingLogin = false;
            Log.i("SDK" , "----initSdk    not  finish");
            return; 
        }
        // Example: after init, with blogin and askingLogin both false, the first call sets
        // askingLogin and calls DoLogin. A second call made before any result arrives has no
        // effect.
        if(initFinish && !blogin && !askingLogin) {
            askingLogin = true;
            Log.i("SDK" , "----sdklogin"); 
            SysaVo.GetInstance().DoLogin();
        }
        
    }
    
    /**
     * Logs out of SysaVo and, if a Google account is cached, out of Google Sign-In and Firebase
     * as well. Exceptions are caught and logged, so logout never throws to the caller.
     */
    @Override
    public void logout(final Activity activity) {
        // Both flags are cleared before the SDK calls, so even if one of those calls throws, the
        // next login may ask SysaVo again.
        blogin = false;
        askingLogin = false;
        try {
            SysaVo.GetInstance().DoLogut();
            // Google and Firebase sign-out run only when a Google account is cached, and they are
            // skipped if DoLogut throws.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                Log.i(getClass().getSimpleName(), "======>clean token");
                // Builds a default sign-in client that requests an ID token for
                // default_web_client_id and the email, then signs that client out.
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(activity.getString(R.string.default_web_client_id)).requestEmail().build());
                mGoogleSignInClient.signOut();
                zzp.zzd(activity).clear();
                FirebaseAuth.getInstance().signOut();
            }
        }catch(Exception e){
            Log.e("login->clearToken", e.getMessage());
        }
    }

    @Override
    public void submitGameData(Activity activity,String dataType,
            Map<String, String> mPlayerInfo) {

          String roleId                         =   mPlayerInfo.get(ParamKey.ROLE_ID);
          String roleLevel              =   mPlayerInfo.get(ParamKey.ROLE_LEVEL);
          String roleName               =   mPlayerInfo.get(ParamKey.ROLE_NAME);
          // SERVER_ID must hold a decimal integer; a missing or non-numeric value makes parseInt
          // throw NumberFormatException out of this method.
          int serverId                  =   Integer.parseInt(mPlayerInfo.get(ParamKey.SERVER_ID));
          String severName              =   mPlayerInfo.get(ParamKey.SERVER_NAME);
          String roleBirthday           =   mPlayerInfo.get(ParamKey.ROLE_BIRTHDAY);
          String unionName              =   mPlayerInfo.get(ParamKey.UNION_NAME);
          long   roleCreateTime         =       System.currentTimeMillis();
          String vipLevel               =   mPlayerInfo.get(ParamKey.VIP_LEVEL);
          String roleMoney              =   mPlayerInfo.get(ParamKey.ROLE_MONEY);

          if (dataType.equals(EventKey.ENTER_SERVER) ||  dataType.equals(EventKey.CREATE_ROLE) ) {
              //创建和登录 相同 

          }else if (dataType.equals(EventKey.LEVEL_UP) ) {
              //更新角色  

          }

      }

    /**
     * Returns a user that carries only the token; the user id, channel and account stay unset.
     */
    private SophiaSdkUser GetUserWithToken(String token){
        
        Log.i("sophiaSdk","GetUserWithToken  token = " + token);
        SophiaSdkUser   iuser = new SophiaSdkUser();
        
        
        
        iuser.setToken(token);
        return iuser;
    }
    
    @Override
    public String getUserId() {
        // Empty string until a login has succeeded.
        if (mUser != null) {
            return mUser.getUserId();
        }
        return "";
    }
    
    @Override
    public void pay(Activity activity, IAPInfo iapInfo,Map<String, String> mPlayerInfo) {
        
        // The price is in hundredths. Example: 990 / 100.0f gives the string 9.9, and 1000 gives
        // 10.0.
        String amount           =       String.valueOf(iapInfo.getPrice()/100.0f);
        String productId        =       iapInfo.getProductId();
        String productName      =       iapInfo.getProductName();                      // 购买商品名称
        String roleId           =       mPlayerInfo.get(ParamKey.ROLE_ID);               // 当前角色的ID
        String roleLevel        =       mPlayerInfo.get(ParamKey.ROLE_LEVEL);            // 当前角色的等级
        String roleName         =       mPlayerInfo.get(ParamKey.ROLE_NAME);             // 当前角色名
        
        String serverId          =String.valueOf(iapInfo.getServerId());
        String serverName        =mPlayerInfo.get(ParamKey.SERVER_NAME);
     
        String exchange            =String.valueOf(iapInfo.getMultiple());                              // 游戏币兑换比率
        String custom          =String.valueOf(iapInfo.getOrderId());
        String payType            =String.valueOf(iapInfo.GetPayType()); 
        String chargeId             =String.valueOf(iapInfo.GetChargeId());
        String orderID              =String.valueOf(iapInfo.getOrderId());
        String packageId             =mMainActivity.getApplicationContext().getPackageName();     
        
        String identityId = mPlayerInfo.get("identityId");
        // mUser is set only by a successful login callback, so pay must follow a completed login.
        String userid  = mUser.getUserId();
        
        // In this request map, productId carries the charge id, while the game's own product id
        // goes under CP_productId. Price keeps the raw value next to the scaled amountMoney.
        // AbsPurchase reads these same key names.
        Map<String,String> dic=new HashMap<String, String>();
        dic.put("amountMoney",amount);
        dic.put("productId",chargeId);
        dic.put("productName",productName);
        dic.put("playerId",roleId);
        dic.put("orderId",orderID);
        dic.put("identityId",identityId);
        dic.put("CP_productId",productId);
        dic.put("packageId",packageId);
        dic.put("userID",userid);
        dic.put("Price",String.valueOf(iapInfo.getPrice()));
        // The purchase is reported to AdBrix only when the callback map's extend entry equals
        // paySuccess.
        SysaVo.GetInstance().Pay(mMainActivity, dic, new GarroNexCallback() {
            @Override
            public void onPaySuccess(Object object) {
                Log.i("sopiasdk" , "sopiasdk pay success"); 
                super.onPaySuccess(object);
                Map temp = (Map) object;
                if("paySuccess".equals(temp.get("extend"))){
                    AbsPurchase(temp);
                }
            }
        });  
        
        // Logs the derived values, including several that are not sent to SysaVo.
        System.out.println("----amount = "+ amount +
                            "    productId = "+ productId 
                            +"    productName = "+productName 
                            +"    roleId = "+roleId
                            +"    roleLevel = "+roleLevel 
                            +"    roleName = "+ roleName 
                            +"    serverId = "+serverId 
                            +"    serverName = "+serverName
                            +"    exchange = "+exchange 
                            +"    custom = "+custom 
                            +"    payType = "+payType 
                            +"     chargeId = " + chargeId
                            );
    }

    @Override
    public boolean hasChannelCenter() {
        return false;
    }

    @Override
    public void showUserCenter() {
    }
    
    @Override
    public void showExitDlg() {
        // Before init finishes, the base class handles the exit dialog; after init, this method
        // does nothing.
        if(initFinish==false)
        {
            super.showExitDlg();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("sophiaSdk","----onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("sophiaSdk","----onResume");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("sophiaSdk","----onRestart");        
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("sophiaSdk","----onDestroy");
        // SysaVo is shut down first, then System.exit ends the whole process, so nothing after
        // this call runs.
        SysaVo.GetInstance().OnDestroy(activity);
        System.exit(0);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
    
    @Override
    public void onRestoreInstanceState(Activity activity,
            Bundle savedInstanceState) {
    }

    @Override
    public void onWindowAttributesChanged(Activity activity,
            WindowManager.LayoutParams params) {       
    }
    
    @Override
    public void onCreate(Activity main) {
        // The activity must be stored before doInitSdk, which hands it to SysaVo. pay and
        // onActivityResult reuse it later.
        mMainActivity = main;
        doInitSdk();
        // The login listener is built only after SysaVo init has been started.
        InitListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("sophiaSdk","----onActivityResult");
        // Forwards with the activity stored in onCreate, not with one supplied by the caller.
        SysaVo.GetInstance().onActivityResult(mMainActivity, requestCode, resultCode, data);
    }
    
    @Override
    public void RecordPlayerCtrlPoint(final String recordType) {
        super.RecordPlayerCtrlPoint(recordType);
        Log.i("SophiaSdk","RecordPlayerCtrlPoint  recordType =" + recordType );
    }

    @Override
    public void UploadAdbrix(String szType, Map<String, String> roleData){

                // The base class sees every type first. Only the five exact, case-sensitive names
                // below also reach AdBrix, and any other type is only logged. roleData must not be
                // null, because the log line reads from it.
                super.UploadAdbrix(szType , roleData);
                Log.wtf("------===UploadAdbrix:",  "szType:"+szType+"roleData:"+roleData.get(ParamKey.ROLE_ID));
                Log.wtf("equals",  ""+szType.equals("enterServer") + szType.equals("Logout")+szType.equals("createRole")+szType.equals("levelup")+szType.equals("TutorialComplete"));
                 if(szType.equals("enterServer")){
                     AbsLogin(roleData);
                 }else if(szType.equals("Logout")){
                     AbsLoginOut(roleData);
                 }else if(szType.equals("createRole")){
                     AbsCharacterCreation(roleData);
                 }else if(szType.equals("levelup")){
                     AbsLevelAchieved(roleData);
                 }else if (szType.equals("TutorialComplete")){
                     AbsTutorialCompletion(roleData);
                 }   
    }

    public void AbsLogin(Map<String, String> roleData)
    {
        String roleId =  roleData.get(ParamKey.ROLE_ID);
        
        Log.wtf("---Abs--Login",  "roleId: " + roleId );
        // The role id, which is null if the map lacks it, is passed as the AdBrix login id.
        AdBrixRm.login(roleId);

    }
    
    public void AbsLoginOut(Map<String, String> roleData)
    {
        // The role id is only logged, because AdBrix logout takes no argument.
        String roleId =  roleData.get(ParamKey.ROLE_ID);
        
        Log.wtf("---Abs--LoginOut",  "roleId: " + roleId);
        AdBrixRm.logout();
    }

    public void AbsPurchase( Map<String, String> purchaseData)
    {
        // These key names match the ones pay puts into its SysaVo request map.
        String productId =  purchaseData.get("productId");
        String playerId =  purchaseData.get("playerId");
        String orderId =  purchaseData.get("orderId");
        String amount =  purchaseData.get("amountMoney");
        String productName =  purchaseData.get("productName");
        String Price =  purchaseData.get("Price");
        
        Log.wtf("---Abs--Purchase",  "roleId: " + playerId + "    productId:" + productId);
        
        // The same attribute model is attached both to the purchase properties and to the product
        // entry.
        AdBrixRm.AttrModel attrModel = new AdBrixRm.AttrModel().setAttrs("productid", productId).setAttrs("playerid", playerId).setAttrs("orderid", orderId).setAttrs("amount", amount)
                .setAttrs("goodsid", productId)
                .setAttrs("cpproductid", purchaseData.get("CP_productId"))
                .setAttrs("packageid", purchaseData.get("packageId"))
                .setAttrs("identityid", purchaseData.get("identityId"))
                .setAttrs("userid", purchaseData.get("userID"))
                .setAttrs("productname", productName)
                .setAttrs("price",Price)
                ;
                
        AdBrixRm.CommerceCategoriesModel category = new AdBrixRm.CommerceCategoriesModel();
        AdBrixRm.CommonProperties.Purchase purchase = new AdBrixRm.CommonProperties.Purchase().setAttrModel(attrModel);

        // Price must parse as a number; a missing or non-numeric value makes Double.valueOf throw.
        // Example: Price 990 becomes 990.0 in KRW, with quantity 1 and no discount.
        AdBrixRm.CommerceProductModel commerceProduct = new AdBrixRm.CommerceProductModel()
                .setProductID(productId).setProductName(productName).setPrice(Double.valueOf(Price)).setQuantity(1)
                .setDiscount(0)
                .setCurrency(AdBrixRm.Currency.KR_KRW)
                .setCategory(category)
                .setAttrModel(attrModel)
                ;

        ArrayList<AdBrixRm.CommerceProductModel> commerceProductList = new ArrayList<AdBrixRm.CommerceProductModel>();
        commerceProductList.add(commerceProduct);
        // productId is passed as the first argument, followed by the one-item product list, 0 and
        // the parsed Price.
        AdBrixRm.Common.purchase(productId, commerceProductList, Double.valueOf(0), Double.valueOf(Price), AdBrixRm.CommercePaymentMethod.MobilePayment, purchase);

    }
    public void AbsTutorialCompletion(Map<String, String> roleData)
    {
        String roleId =  roleData.get(ParamKey.ROLE_ID);
        Log.wtf("---Abs--TutorialCompletion",  "roleId: " + roleId );

        // Unlike the character-creation event, this event also carries the EXTEND entry.
        AdBrixRm.AttrModel         attrModel                   =   new AdBrixRm.AttrModel()
        .setAttrs(ParamKey.ROLE_ID, roleData.get(ParamKey.ROLE_ID))
        .setAttrs(ParamKey.ROLE_NAME, roleData.get(ParamKey.ROLE_NAME))
        .setAttrs(ParamKey.ROLE_LEVEL, roleData.get(ParamKey.ROLE_LEVEL))
        .setAttrs(ParamKey.SERVER_ID, roleData.get(ParamKey.SERVER_ID))
        .setAttrs(ParamKey.SERVER_NAME,roleData.get(ParamKey.SERVER_NAME))
        .setAttrs(ParamKey.EXTEND, roleData.get(ParamKey.EXTEND));
        
        AdBrixRm.event("tutorial_complete",attrModel);
    }
    public void AbsCharacterCreation(Map<String, String> roleData)
    {
        String roleId =  roleData.get(ParamKey.ROLE_ID);
        Log.wtf("---Abs--CharacterCreation",  "roleId: " + roleId );

        // The attribute keys are the ParamKey names themselves, and the values are taken straight
        // from roleData.
        AdBrixRm.AttrModel         attrModel                   =   new AdBrixRm.AttrModel()
            .setAttrs(ParamKey.ROLE_ID, roleData.get(ParamKey.ROLE_ID))
            .setAttrs(ParamKey.ROLE_NAME, roleData.get(ParamKey.ROLE_NAME))
            .setAttrs(ParamKey.ROLE_LEVEL, roleData.get(ParamKey.ROLE_LEVEL))
            .setAttrs(ParamKey.SERVER_ID, roleData.get(ParamKey.SERVER_ID))
            .setAttrs(ParamKey.SERVER_NAME,roleData.get(ParamKey.SERVER_NAME))
            ;
        AdBrixRm.event("create_character_complete", attrModel);
        
    }
    public void AbsLevelAchieved(Map<String, String> roleData)
    {
        String roleId =  roleData.get(ParamKey.ROLE_ID);
        String nLv =  roleData.get(ParamKey.ROLE_LEVEL);
        // ROLE_LEVEL must be a decimal integer, or parseInt throws NumberFormatException.
        int nlevel = Integer.parseInt(nLv);
        // Example: level 35 passes, since 35 % 5 == 0 and 35 <= 70. Levels 36 and 75 fail, and
        // level 0 passes both checks.
        boolean brReportLv = (nlevel % 5 == 0);
        
        // only every fifth level up to 70 is reported
        if( brReportLv && nlevel <= 70 ){ 
            AdBrixRm.AttrModel         attrModel                   =   new AdBrixRm.AttrModel()
                .setAttrs(ParamKey.ROLE_ID, roleData.get(ParamKey.ROLE_ID))
                .setAttrs(ParamKey.ROLE_NAME, roleData.get(ParamKey.ROLE_NAME))
                .setAttrs(ParamKey.ROLE_LEVEL, roleData.get(ParamKey.ROLE_LEVEL))
                .setAttrs(ParamKey.SERVER_ID, roleData.get(ParamKey.SERVER_ID))
                .setAttrs(ParamKey.SERVER_NAME,roleData.get(ParamKey.SERVER_NAME))
                ;
            // Each reported level is sent twice: once as a levelAchieved game event and once as a
            // custom event named level_ plus the level text, such as level_35.
            AdBrixRm.GameProperties.LevelAchieved level = new AdBrixRm.GameProperties.LevelAchieved().setLevel(Integer.parseInt(nLv)).setAttrModel(attrModel);
            AdBrixRm.Game.levelAchieved(level);
            Log.wtf("---Abs--LevelAchieved",  "roleId: " + roleId + "   nLv:" + nLv );
            AdBrixRm.event("level_"+nLv,attrModel);
        }
    }

    @Override
    public void showCustomCenter(String szPlayerID, String szlevel,
            String szServerName, String szServerID) {
        
    }

    @Override
    public void FullpackUpdateBySDK(Activity mActivity) {
        
    }
}
