/*
 * Static entry point that forwards the game's SDK calls to one lazily created BaseSophiaSdk
 * instance, which is loaded by reflection as com.garronex.SophiaSdk. Every wrapper first obtains
 * that instance. If it could not be created, the wrapper does nothing or returns a neutral value:
 * false for boolean queries and an empty string for text queries. All calls share the one
 * instance, so lifecycle hooks such as onCreate reach the same object that later handles login and
 * pay.
 */
package com.garronex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.garronex.IAP.IAPInfo;
import com.garronex.IAP.SophiaSdkPayListener;
import com.garronex.User.SophiaSdkInitListener;
import com.garronex.User.SophiaSdkLoginListener;

import java.util.Map;

public class SophiaSdkHelper {
    /**
     * Null until the first successful getInstance call; once set, it is never replaced.
     */
    private static BaseSophiaSdk sdkInstance      =   null;
    
    /**
     * Loads com.garronex.SophiaSdk by name, so it must keep a public no-argument constructor and
     * extend BaseSophiaSdk. If loading fails, the stack trace is printed and null is returned.
     */
    private static BaseSophiaSdk getInstance() {
        if (sdkInstance == null) {
            try {
                // A failed load leaves the field null, so each later call tries the reflective
                // load again.
                sdkInstance =   (BaseSophiaSdk)Class.forName("com.garronex.SophiaSdk").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        return sdkInstance;
    }
    
    public static void init(Activity activity , Map<String, String> config){
        // SophiaSdk does not override init or SaveActivityAndConfig, so the BaseSophiaSdk versions
        // run.
        if (getInstance() == null) {
            return ;
        }
        sdkInstance.init(activity, config);
    }
    
    public static void SaveActivityAndConfig(Activity activity , Map<String, String> config){
        if (getInstance() == null) {
            return ;
        }
        sdkInstance.SaveActivityAndConfig(activity, config);
    }
    /**
     * SophiaSdk ignores this map and starts a SysaVo login only after its init has finished.
     */
    public static void login(Map<String, String> config){
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.login(config);
    }
     
    public static void setLoginListener(SophiaSdkLoginListener userLoginLister){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.setLoginListener(userLoginLister);
    }
    
    /**
     * False when there is no instance; otherwise the flag that SophiaSdk sets on a successful
     * login callback.
     */
    public static boolean isLogin(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return false;
        }
        return sdk.isLogin();
    }
        
    /**
     * Empty when there is no instance or when no user has logged in yet.
     */
    public static String getUserId(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return "";
        }
        return sdk.getUserId();
    }
    
    /**
     * Clears SophiaSdk's login flags, so a later login call asks SysaVo again.
     */
    public static void logout(Activity activity){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.logout(activity);
    }
    /**
     * SophiaSdk shows the base dialog only while its init has not finished.
     */
    public static void showExitDlg(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.showExitDlg();
    }
    public static void setPayListener(SophiaSdkPayListener payListener){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.setPayListener(payListener);
    }
    
    public static void  setInitLisenter(SophiaSdkInitListener SLinitListener){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.setInitListener(SLinitListener);
     
    } 
    /**
     * SophiaSdk parses SERVER_ID as an integer, so this throws for a missing or non-numeric server
     * id.
     */
    public static void submitGameData(Activity activity,String dataType,Map<String, String> mPlayerInfo){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.submitGameData(activity, dataType, mPlayerInfo);
    }
 
    
    /**
     * SophiaSdk reads the user id from its logged-in user, so call this only after login has
     * succeeded.
     */
    public static void pay(Activity activity, IAPInfo iapInfo,Map<String, String> mPlayerInfo){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.pay(activity, iapInfo, mPlayerInfo);
    }
    

    /**
     * SophiaSdk's showUserCenter has an empty body.
     */
    public static void showUserCenter(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.showUserCenter();
    }
    
    /**
     * SophiaSdk always answers false here.
     */
    public static boolean hasChannelCenter() {

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return false;
        }
        return sdk.hasChannelCenter();
    }
    
    public static boolean needShowUserCenter(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return false;
        }
        return sdk.needShowUserCenter();
    }
    
    public static String getChannelId(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return "";
        }
        return sdk.getChannelId();
    }
    
    public static String  getQDKey() {

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return "";
        }
        return sdk.getQDKey();

    }

    public static String getQDCode(){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return "";
        }
        return sdk.getQDCode();
    }
    
    public static String getChannel() {

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return "";
        }
        return sdk.getChannel();
    }
    
    public static String getLawInfo() {

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return "";
        }
        return sdk.getLawInfo();
    }
    
    /**
     * SophiaSdk's FullpackUpdateBySDK has an empty body.
     */
    public static void FullpackUpdateBySDK(Activity mActivity){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.FullpackUpdateBySDK(mActivity);
    }
    /**
     * Must run before login, pay or onActivityResult, because this is where SophiaSdk stores the
     * activity and starts SysaVo.
     */
    public  static void onCreate(Activity main) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onCreate(main);
    }
      
      
    
    /**
     * SophiaSdk only logs onPause, onResume and onRestart, and its onStop and onStart do nothing.
     */
    public   static void onPause(Activity activity) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onPause(activity);
    }
    
    public   static void onResume(Activity activity) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onResume(activity);
    }        

    public   static void onRestart(Activity activity) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onRestart(activity);
    }         

    /**
     * SophiaSdk shuts SysaVo down and then ends the process with System.exit.
     */
    public   static void onDestroy(Activity activity) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onDestroy(activity);
    }


    public static void onStop(Activity activity) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onStop(activity);
    }


    public static void onStart(Activity activity) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onStart(activity);
    }
            
    /**
     * SophiaSdk does not override onSaveInstanceState, so the BaseSophiaSdk version handles it.
     */
    public static void onSaveInstanceState(Bundle outState) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onSaveInstanceState(outState);            
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.onConfigurationChanged(newConfig);             
    }
    
      public static void onNewIntent(Intent intent) {
          BaseSophiaSdk sdk = getInstance();
          if (sdk == null) {
              return ;
          }
          sdk.onNewIntent(intent);               
      }

      /**
       * SophiaSdk forwards this to SysaVo using the activity stored in onCreate.
       */
      public static void onActivityResult(int requestCode, int resultCode,
              Intent data) {
          BaseSophiaSdk sdk = getInstance();
          if (sdk == null) {
              return ;
          }
          sdk.onActivityResult(requestCode, resultCode, data); 
      }
      
      /**
       * SophiaSdk does not override onWindowFocusChanged, so the BaseSophiaSdk version handles it.
       */
      public static void onWindowFocusChanged(Activity activity,boolean hasFocus) {
          BaseSophiaSdk sdk = getInstance();
          if (sdk == null) {
              return ;
          }
          sdk.onWindowFocusChanged(activity, hasFocus);
      }
      
      public static void onWindowAttributesChanged(Activity activity,WindowManager.LayoutParams params) {
          BaseSophiaSdk sdk = getInstance();
          if (sdk == null) {
              return ;
          }
          sdk.onWindowAttributesChanged(activity, params);
      }
        
      public static void onRestoreInstanceState(Activity activity,Bundle savedInstanceState){
          BaseSophiaSdk sdk = getInstance();
          if (sdk == null) {
              return ;
          }
          sdk.onRestoreInstanceState(activity, savedInstanceState);
      }
      
    /**
     * The type is logged before the instance check, so it appears even when no instance could be
     * loaded.
     */
    public static void UploadAdbrix(String szType, Map<String, String> roleData){
        Log.wtf( "-------UploadAdbrix",  "szType:"+szType);
    
        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        // SophiaSdk sends enterServer, Logout, createRole, levelup and TutorialComplete on to
        // AdBrix; roleData must not be null.
        sdk.UploadAdbrix(szType, roleData);
    }
      
    /**
     * SophiaSdk passes this to the base class and then logs the type.
     */
    public static void RecordPlayerCtrlPoint(String recordType){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.RecordPlayerCtrlPoint(recordType);
    }
    
    /**
     * SophiaSdk's showCustomCenter has an empty body.
     */
    public static void showCustomCenter(String szPlayerID, String szlevel,String szServerName, String szServerID){

        BaseSophiaSdk sdk = getInstance();
        if (sdk == null) {
            return ;
        }
        sdk.showCustomCenter(szPlayerID, szlevel, szServerName, szServerID);
    }

}
