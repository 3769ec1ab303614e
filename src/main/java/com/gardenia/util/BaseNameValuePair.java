package com.gardenia.util;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

/**
 * A name and value for a form or a query string.
 */
public class BaseNameValuePair extends BasicNameValuePair {
    public BaseNameValuePair(String name, String value) {
        super(name, value);
    }
}
