/*
 * Holds one static handler of each kind, which the platform side and the game shell set and read.
 * BaseActivity.onCreating registers itself as the common delegate. BaseActivity.createOrder reads
 * the pay handler, so setPayHandler must have run before any order is made.
 */
package com.mofang.api;

/**
 * Where the game shell finds the platform's handlers, and the handlers find the shell.
 */
public class MofangAPI {
    /**
     * Each field holds only the last handler set, and stays null until its setter is called.
     */
    private static ILoginHandler loginHandler;
    private static ICommonHandler commonHandler;
    private static IEventsHandler eventsHandler;
    private static IPayHandler payHandler;
    private static ICommonDelegate commonDelegate;

    public static void setLoginHandler(ILoginHandler handler) {
        loginHandler = handler;
    }

    public static void setCommonHandler(ICommonHandler handler) {
        commonHandler = handler;
    }

    public static void setEventsHandler(IEventsHandler handler) {
        eventsHandler = handler;
    }

    public static void setPayHandler(IPayHandler handler) {
        payHandler = handler;
    }

    /**
     * Returns null until setPayHandler has run.
     */
    public static IPayHandler getPayHandler() {
        return payHandler;
    }

    public static void setCommonDelegate(ICommonDelegate delegate) {
        commonDelegate = delegate;
    }

    public static ICommonDelegate getCommonDelegate() {
        return commonDelegate;
    }
}
