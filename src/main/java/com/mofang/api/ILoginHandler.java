/*
 * Login-flow callbacks: start, completion, error, and entering the game with role data.
 */
package com.mofang.api;

public interface ILoginHandler {
    void onLogin(EventArgs e);

    void onLoginCompleted(EventArgs e);

    void onLoginError(EventArgs e);

    void onEnterGame(String roleData);
}
