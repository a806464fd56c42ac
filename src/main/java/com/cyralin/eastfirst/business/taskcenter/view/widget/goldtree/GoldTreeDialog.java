/*
 * A dialog made only through its Builder, which inflates the layout, finds the state text and
 * collect button, and wires the button to call the callback and then redraw. The shown state reads
 * three static fields of GoldTreeController, so refreshState must run after they change; show
 * calls it each time before the dialog appears.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget.goldtree;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.business.taskcenter.reward.GoldTreeController;

/**
 * The gold tree's reward dialog: ripe coins can be collected, otherwise it tells the wait.
 */
public class GoldTreeDialog extends Dialog {
    /**
     * May be null before setTreeCallback or after release; a tap then only redraws.
     */
    private GoldTreeController.TreeCallback treeCallback;
    private TextView stateText;
    private Button collectButton;

    private GoldTreeDialog(Context context) {
        super(context);
    }

    public void setTreeCallback(GoldTreeController.TreeCallback treeCallback) {
        this.treeCallback = treeCallback;
    }

    /**
     * Shows the coins ripe (remainSeconds 0) with the bonus and the collect button enabled, or the
     * wait with the button disabled.
     */
    public void refreshState() {
        // Ripe only at exactly zero; any other value, negatives included, shows the wait text. For
        // example, remainSeconds 90 shows onceHours, not the 90 seconds.
        boolean ripe = GoldTreeController.remainSeconds == 0;
        if (ripe) {
            stateText.setText(getContext().getString(R.string.gold_tree_ripe, GoldTreeController.defaultBonus));
        } else {
            stateText.setText(getContext().getString(R.string.gold_tree_waiting, String.valueOf(GoldTreeController.onceHours)));
        }
        collectButton.setEnabled(ripe);
    }

    public void release() {
        // Drops the callback, so taps no longer reach the controller after release.
        treeCallback = null;
    }

    @Override
    public void show() {
        refreshState();
        super.show();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public GoldTreeDialog create() {
            final GoldTreeDialog dialog = new GoldTreeDialog(context);
            dialog.setContentView(R.layout.dialog_gold_tree);
            dialog.stateText = dialog.findViewById(R.id.tv_tree_state);
            dialog.collectButton = dialog.findViewById(R.id.btn_tree_collect);
            dialog.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.treeCallback != null) {
                        dialog.treeCallback.onAction();
                    }
                    // Redraws after the callback, so a collect that resets remainSeconds disables
                    // the button at once.
                    dialog.refreshState();
                }
            });
            return dialog;
        }
    }
}
