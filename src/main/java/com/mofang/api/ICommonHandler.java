/*
 * Callbacks the shell asks of the platform: init at start, a custom update path, and exit.
 * BaseActivity.onCreating calls onPlatformInit only when isNeedPlatformInit returns true.
 */
package com.mofang.api;

public interface ICommonHandler {
    boolean isNeedPlatformInit();

    void onPlatformInit();

    boolean isCustomAppUpdate();

    void customAppUpdate(String szUrl, String sVer, boolean bForce);

    void onExit(EventArgs e);
}
