package com.zenrarel.SlotMachine.tasks;

import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's current task set, read from the config's "taskSets" (each an "id" and its
 * "tasks", named by the events that complete them). Each task of the current set is "1" once
 * completed, else "0".
 */
public class TaskManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static TaskManager mInstance = new TaskManager();
    private JSONArray mTaskSets;
    private String mCurrentTaskSet;
    /**
     * Empty arrays rather than null, so sendBroadcast does nothing before init instead of failing.
     */
    private String[] mTasksOfCurrentTaskSet = new String[0];
    private String[] mCompletedTasksForCurrentTaskSet = new String[0];

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return mInstance;
    }

    /** Starts the config's first task set with no task completed. */
    public void init(String config) {
        try {
            // A JSON error is only logged. Fields assigned before the error keep their new values
            // and the rest keep their old ones, e.g. a set with no "id" updates mTaskSets but not
            // the current set.
            mTaskSets = new JSONObject(config).getJSONArray("taskSets");
            JSONObject taskSet = mTaskSets.getJSONObject(0);
            mCurrentTaskSet = taskSet.getString("id");
            mTasksOfCurrentTaskSet = getTasks(taskSet);
            // Same length as the task list, so index i of both arrays refers to the same task.
            mCompletedTasksForCurrentTaskSet = new String[mTasksOfCurrentTaskSet.length];
            // Stored as the strings "0" and "1", not booleans.
            Arrays.fill(mCompletedTasksForCurrentTaskSet, "0");
        } catch (JSONException e) {
            Log.e("TaskManager", "No task sets in config", e);
        }
    }

    private String[] getTasks(JSONObject taskSet) throws JSONException {
        JSONArray tasks = taskSet.getJSONArray("tasks");
        String[] taskNames = new String[tasks.length()];
        for (int i = 0; i < tasks.length(); i++) {
            taskNames[i] = tasks.getString(i);
        }
        return taskNames;
    }

    public String getCurrentTaskSet() {
        return mCurrentTaskSet;
    }

    public String[] getCompletedTasksForCurrentTaskSet() {
        return mCompletedTasksForCurrentTaskSet;
    }

    /** Restores a task set and its completion states, e.g. from a recovered profile. */
    public void restoreCurrentTaskSet(String taskSetId, String[] completedTasks) {
        mCurrentTaskSet = taskSetId;
        // Keeps the caller's array itself, so later completions also change the array the caller
        // holds.
        mCompletedTasksForCurrentTaskSet = completedTasks;
        // Cleared first, so an id missing from taskSets leaves the set with no tasks to complete.
        mTasksOfCurrentTaskSet = new String[0];
        try {
            // Also works before init: with no task sets loaded, the restored set has no tasks.
            for (int i = 0; mTaskSets != null && i < mTaskSets.length(); i++) {
                // The loop goes on after a match, so if ids repeat, the last matching set wins.
                if (mTaskSets.getJSONObject(i).getString("id").equals(taskSetId)) {
                    mTasksOfCurrentTaskSet = getTasks(mTaskSets.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            Log.e("TaskManager", "Bad task sets in config", e);
        }
    }

    /** Completes the current set's task named by the event. */
    public void sendBroadcast(String event) {
        // Bounded by both lengths, because a restored completion array may differ in length from
        // the task list.
        for (int i = 0; i < mTasksOfCurrentTaskSet.length && i < mCompletedTasksForCurrentTaskSet.length; i++) {
            // Every task with this name is marked, not only the first one.
            if (mTasksOfCurrentTaskSet[i].equals(event)) {
                mCompletedTasksForCurrentTaskSet[i] = "1";
            }
        }
    }
}
