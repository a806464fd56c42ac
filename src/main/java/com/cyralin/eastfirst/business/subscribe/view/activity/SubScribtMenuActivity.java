package com.cyralin.eastfirst.business.subscribe.view.activity;

import android.app.Activity;

/**
 * A screen of the larger app that the task center only opens; here it shows its title.
 */
public class SubScribtMenuActivity extends Activity {
}
