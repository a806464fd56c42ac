/*
 * Drives the app in Robolectric from a JSON data file. AppData.load seeds the store, the task
 * center is built and left idle for two simulated seconds, and its visible texts are printed and
 * its window is drawn to a PNG. An optional task id is mapped to that task's name and the row
 * showing that name is clicked. A screen of the app's own package that the click started is then
 * built and shown; otherwise only a dialog the click opened is shown.
 */
package com.cyralin.eastfirst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app as the host does, on the data of -Dapp.input (JSON, as AppData reads it):
 * prints what the task center shows and saves it as target/task_center.png; with -Dapp.click=ID
 * clicks that task's button, prints what it opened and, for the app's own screens, shows that
 * screen too. Not part of mvn test: run it with mvn -q test -Dtest=AppRun -Dapp.input=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Without -Dapp.input, Paths.get receives null and the run fails with a
        // NullPointerException.
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("app.input"))), "UTF-8");
        AppData.load(RuntimeEnvironment.getApplication(), json);
        Activity taskCenter = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // Runs the tasks the main looper has due within two seconds of simulated time, so delayed
        // posts from startup show in the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(taskCenter, "task_center");

        String click = System.getProperty("app.click");
        if (click == null || click.isEmpty()) {
            return;
        }
        String name = null;
        // Ids are compared as strings from task_center.data, and the last match wins. With no
        // match, name stays null and no row is clicked.
        for (JsonElement task : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("task_center").getAsJsonArray("data")) {
            if (task.getAsJsonObject().get("id").getAsString().equals(click)) {
                name = task.getAsJsonObject().get("name").getAsString();
            }
        }
        ViewGroup rows = taskCenter.findViewById(R.id.ll_task_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are found by their displayed name, so every row showing that name is clicked.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_task_name)).getText().toString().equals(name)) {
                rows.getChildAt(i).findViewById(R.id.btn_task).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(taskCenter).getNextStartedActivity();
        System.out.println("\n== task " + click + " (" + name + ") opened: " + (opened == null ? "no screen" : opened.toUri(0)));
        // Only screens of the app's own package can be built here; an intent to another app is
        // just printed.
        if (opened != null && opened.getComponent() != null
                && opened.getComponent().getPackageName().equals(taskCenter.getPackageName())) {
            Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, screen.getSimpleName());
        } else if (!show(null, "task_" + click)) {
            System.out.println("task center finishing: " + taskCenter.isFinishing());
        }
    }

    /**
     * Prints the texts of the screen and of a dialog it shows, and saves each as a PNG.
     */
    private static boolean show(Activity activity, String name) throws Exception {
        if (activity != null) {
            System.out.println("\n== " + name + " (" + activity.getTitle() + ")");
            print(activity.getWindow().getDecorView(), "");
            save(activity.getWindow().getDecorView(), name);
        }
        // getLatestDialog keeps returning the last dialog created. Dismissing it after capture
        // makes a later call see it as not showing and skip it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        System.out.println("\n== dialog over " + name);
        print(dialog.getWindow().getDecorView(), "");
        save(dialog.getWindow().getDecorView(), name + "_dialog");
        dialog.dismiss();
        return true;
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views hide their whole subtree, so neither they nor their children
        // are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isClickable() ? "  [button]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children of the task list, and the contents of each ListView row, get two more
                // spaces of indent.
                print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.ll_task_list || view.getParent() instanceof android.widget.ListView ? indent + "  " : indent);
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size, and the NATIVE graphics mode makes draw
        // produce real pixels. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> target/" + name + ".png");
    }
}
