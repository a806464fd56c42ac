package com.cyralin.eastfirst.business.login.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.gog.toutiao.R;

/**
 * Stand-in for the sign-in screen: sign-in is a service that is not part of this code, and
 * nothing here signs anyone in.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.login_unavailable);
        setContentView(text);
    }
}
