/*
 * A dialog made only through its builder, which sets the layout and wires the close button to
 * dismiss it. create returns the dialog without showing it, so the caller must call show.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.gog.toutiao.R;

/**
 * Shows an example of the app's push message, with a close button.
 */
public class TaskCenterPushDialog extends Dialog {

    private TaskCenterPushDialog(Context context) {
        super(context);
    }

    public static class TaskCenterPushBuilder {
        private final Context context;

        public TaskCenterPushBuilder(Context context) {
            this.context = context;
        }

        public TaskCenterPushDialog create() {
            final TaskCenterPushDialog dialog = new TaskCenterPushDialog(context);
            dialog.setContentView(R.layout.dialog_task_center_push);
            // findViewById on the dialog works only after setContentView, so the order of these
            // two calls matters.
            dialog.findViewById(R.id.btn_push_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
