/*
 * Holds signed-in user data in static fields shared across the SDK and turns it into a JSON
 * string.
 */
package com.SysaVo.SDK.Data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKAuthData {
    public static HashMap<String,String> AuthDataHashMap = new HashMap<String, String>();

    //FirebaseAuth
    public static FirebaseAuth FirebaseAuth;
    //FirebaseUser
    public static FirebaseUser FirebaseUser;

    public static String GetAuthUserDataJsonStr()
    {
        String str = "";
        // Stays empty, not "{}", until a map with entries has been stored.
        if(AuthDataHashMap.size()>0) {
            str = new JSONObject(AuthDataHashMap).toString();
        }
        return str;
    }
}
