/*
 * Stand-in for Facebook Login's result callback.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();
}
