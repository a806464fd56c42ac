/*
 * Static helpers that all read one application context, set by setContext. Calling any other
 * helper before that leaves the context null and fails.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class AppUtil {
    private static Context context;

    /**
     * Called once by the Application.
     */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(int dp) {
        // Rounds to nearest by adding 0.5 before truncation: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shrinks the text size, 1px at a time, until the text fits in the given width.
     */
    public static void fitTextSize(TextView textView, int width, String text) {
        int available = width - textView.getPaddingLeft() - textView.getPaddingRight();
        float size = textView.getTextSize();
        // Each pass drops one pixel and re-measures with the updated paint. The loop stops at 1px
        // even when the text never fits, and it only shrinks, never grows.
        while (size > 1 && textView.getPaint().measureText(text) > available) {
            size--;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public static Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }

    public static String getString(int id) {
        return context.getString(id);
    }
}
