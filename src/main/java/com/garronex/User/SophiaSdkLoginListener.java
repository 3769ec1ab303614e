/*
 * Callback interface that receives the results of login, logout and account-switch operations,
 * with user, token or error details.
 */
package com.garronex.User;

public interface SophiaSdkLoginListener {

    void onLoginSuccess(SophiaSdkUser user, String accessToken);

    void onLoginFail(int errorCode, String error);

    void onLogoutClearAuthData();

    void onLogout(boolean isLogoutGuest);

    void onSwitchSuccess(SophiaSdkUser user, String accessToken);
}
