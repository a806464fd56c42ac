/*
 * Appends accid, imei, version, qid and plantform query parameters to a URL, each value
 * URI-encoded and taken from DeviceInfoUtil.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.net.Uri;

public class UrlUtil {

    /**
     * Appends the common query parameters, after "?" or "&" as the URL needs.
     */
    public static String buildUrl(String url, Context context) {
        // A signed-out user is sent as accid 0. A URL that already holds a=1 continues with
        // "&accid=…"; one without a query gets "?accid=…".
        String accid = DeviceInfoUtil.isLogin() ? DeviceInfoUtil.getAccid() : "0";
        return url + (url.contains("?") ? "&" : "?")
                + "accid=" + Uri.encode(accid)
                + "&imei=" + Uri.encode(DeviceInfoUtil.getImei())
                + "&version=" + Uri.encode(DeviceInfoUtil.getVersion())
                + "&qid=" + Uri.encode(DeviceInfoUtil.getQid())
                + "&plantform=" + Uri.encode(DeviceInfoUtil.getPlatform());
    }
}
