package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;

/**
 * A screen of the larger app that the task center only opens; here it shows its title.
 */
public class OfflineFeedbackActivity extends Activity {
}
