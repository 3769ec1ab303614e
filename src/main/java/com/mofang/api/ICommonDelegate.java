package com.mofang.api;

/**
 * What the game shell does for the handlers.
 */
public interface ICommonDelegate {
    void showWaitView(int seconds);
}
