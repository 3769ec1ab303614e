package com.SysaVo.SDK.SignIn;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.SysaVo.SDK.Data.SDKAuthData;
import com.SysaVo.SDK.Define.CallBackDefine;
import com.SysaVo.SDK.Define.LogTagDefine;
import com.SysaVo.SDK.Mgr.AuthSDKManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

/**
 * One way to sign in. Login starts the provider's screen from the login activity, whose result
 * comes back through OnActivityResult; the provider's credential then signs in to Firebase.
 */
public interface ISignInWay {
    void Login(Activity activity);

    void OnActivityResult(int resultCode, Intent data);

    /**
     * Signs in to Firebase, hands the id token to AuthSDKManager and calls back LoginSueccess with
     * the auth data, then closes the login activity. A failure calls back LoginFail.
     */
    default void SignInFirebase(final Activity activity, AuthCredential credential) {
        final AuthSDKManager manager = AuthSDKManager.GetInstance();
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e(LogTagDefine.TAG_SDKACTIVITY, "Firebase sign-in failed", task.getException());
                            manager.CallBack(CallBackDefine.LoginFail, String.valueOf(task.getException()));
                            return;
                        }
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(
                                new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(Task<GetTokenResult> tokenTask) {
                                        if (!tokenTask.isSuccessful()) {
                                            manager.CallBack(CallBackDefine.LoginFail, String.valueOf(tokenTask.getException()));
                                            return;
                                        }
                                        manager.SetUserData(tokenTask);
                                        manager.CallBack(CallBackDefine.LoginSueccess, SDKAuthData.GetAuthUserDataJsonStr());
                                        activity.finish();
                                    }
                                });
                    }
                });
    }
}
