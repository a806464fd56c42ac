/*
 * Opens app screens from one shared instance: showIncome starts IntegralActivity with two extras,
 * the income page URL carrying UrlUtil.buildUrl's common query parameters and the caller's origin
 * tag.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.config.ApiConfig;

public class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the income page; from tells where it was opened from.
     */
    public void showIncome(Context context, String from) {
        Intent intent = new Intent(context, IntegralActivity.class);
        intent.putExtra("url", UrlUtil.buildUrl(ApiConfig.INCOME_URL, context));
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
