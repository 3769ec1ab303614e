/*
 * Maps a channel name to a new IPay: "Google" gives GooglePay, "OneStore" gives OnestorePay, and
 * any other name gives null.
 */
package com.SysaVo.SDK.Mgr;

import com.SysaVo.SDK.pay.GooglePay;
import com.SysaVo.SDK.pay.IPay;
import com.SysaVo.SDK.pay.OnestorePay;

public class PayFactory {

    public static IPay Create(String channel){
        IPay pay = null;
        switch (channel){
            case "Google":
                pay = new GooglePay();
                break;
            case "OneStore":
                pay = new OnestorePay();
                break;
        }
        return pay;
    }
}
