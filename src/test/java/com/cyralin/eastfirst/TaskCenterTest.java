package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsStoredTasks() throws Exception {
        AppData.load(app, "{task_center: {data: [{id: 24, name: '邀请好友'}, {id: 29, name: '晒收入'}]}}");
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.ll_task_list);
        assertEquals(2, list.getChildCount());
        assertEquals("邀请好友", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("去收徒", ((TextView) list.getChildAt(0).findViewById(R.id.btn_task)).getText().toString());
    }
}
