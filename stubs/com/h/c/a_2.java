package com.h.c;

import android.view.View;

/**
 * Stand-in for an obfuscated view helper of the larger app: it sets the view's alpha (0.8 at
 * night, 1 by day).
 */
public class a_2 {

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
