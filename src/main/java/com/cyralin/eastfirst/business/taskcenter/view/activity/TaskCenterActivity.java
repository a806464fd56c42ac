/*
 * Runs the task center screen: onCreate wires a GoldTreeController to the title bar, loads the
 * tasks and subscribes to the action tracker, and onDestroy undoes the subscription and releases
 * the controller. Tasks are copied from storage into one list, passed to removeCoolingShareTask,
 * then drawn as one inflated row each. The list stays in memory, so later redraws need no storage
 * read. onResume and onActivityResult decide whether to reload from storage, redraw, or refresh
 * the tree.
 */
package com.cyralin.eastfirst.business.taskcenter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.business.taskcenter.reward.GoldTreeController;
import com.cyralin.eastfirst.business.taskcenter.reward.TaskCenterActions;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.StorageUtils;
import com.cyralin.eastfirst.utils.statistics.TaskActionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The task center: the gold tree in the title bar and the task list from the stored
 * "task_center" entry. Finishes on action 167 ("go read" / "go comment"), handing the reader back
 * to the news list.
 */
public class TaskCenterActivity extends Activity implements Observer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TaskCenterRevisionBean.DataBean> tasks = new ArrayList<>();
    private GoldTreeController treeController;
    private ViewGroup taskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        TitleBar titleBar = findViewById(R.id.title_bar);
        taskList = findViewById(R.id.ll_task_list);
        treeController = new GoldTreeController(this, titleBar);
        treeController.loadTreeConfig();
        loadTasks();
        TaskActionTracker.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        treeController.showPopDelayed(handler);
        // The flag is cleared before reloading, so one pending share reward causes one reload.
        if (TaskCenterActions.pendingShareReward) {
            TaskCenterActions.pendingShareReward = false;
            loadTasks();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 reloads the tree config and its pop; the other listed codes only redraw
        // rows from the in-memory list.
        if (requestCode == 2) {
            treeController.loadTreeConfig();
            treeController.showPopDelayed(handler);
        } else if (requestCode == 32 || requestCode == 33 || requestCode == 34 || requestCode == 2001) {
            showTasks();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this the tracker keeps a reference to the finished activity and keeps calling
        // update.
        TaskActionTracker.getInstance().deleteObserver(this);
        treeController.release();
        TaskCenterActions.dismissPushDialog();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object action) {
        // Comparing through Integer.valueOf(167).equals also returns false for a null or
        // non-Integer action.
        if (Integer.valueOf(167).equals(action)) {
            finish();
        }
    }

    private void loadTasks() {
        // Cleared first, so a reload does not append the stored tasks a second time.
        tasks.clear();
        // A missing entry or null data leaves the list empty.
        TaskCenterRevisionBean bean = (TaskCenterRevisionBean) StorageUtils.readObject(this, "task_center");
        if (bean != null && bean.getData() != null) {
            tasks.addAll(bean.getData());
        }
        TaskCenterActions.removeCoolingShareTask(tasks);
        showTasks();
    }

    /**
     * One row a task: its name and, when shown, its button.
     */
    private void showTasks() {
        taskList.removeAllViews();
        for (final TaskCenterRevisionBean.DataBean task : tasks) {
            // Button text and visibility are written onto the bean just before this row reads
            // them.
            TaskCenterActions.applyButtonState(task);
            View row = getLayoutInflater().inflate(R.layout.item_task_center, taskList, false);
            ((TextView) row.findViewById(R.id.tv_task_name)).setText(task.getName());
            Button button = row.findViewById(R.id.btn_task);
            button.setVisibility(task.isBtnShow() ? View.VISIBLE : View.GONE);
            button.setText(task.getBtnDsc());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskCenterActions.reportTaskClick(task);
                    TaskCenterActions.handleTaskClick(task, TaskCenterActivity.this);
                }
            });
            taskList.addView(row);
            // Every redraw reports each drawn task again, including redraws from onActivityResult.
            TaskCenterActions.reportTaskExpose(task, this);
        }
    }
}
