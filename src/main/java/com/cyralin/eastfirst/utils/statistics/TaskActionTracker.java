package com.cyralin.eastfirst.utils.statistics;

import java.util.Observable;

/**
 * Hands the task center's actions to whoever observes them.
 */
public class TaskActionTracker extends Observable {
    private static final TaskActionTracker INSTANCE = new TaskActionTracker();

    /**
     * Set when a "go read" or "go comment" task was clicked.
     */
    public static boolean isTaskClicked = false;

    public static TaskActionTracker getInstance() {
        return INSTANCE;
    }

    public void notifyAction(int action) {
        setChanged();
        notifyObservers(action);
    }
}
