package com.obraren.sceneadsdk.lockscreen.data.util;

/**
 * Broadcasts between the lock screen's helpers.
 */
public class Const {

    /**
     * A process cleaner finished: extras "kill_app_size" and "kill_apps_package_names".
     */
    public static final String ACTION_KILL_PROCESS_FINISH = "com.fafa.action_kill_process_finish";
}
