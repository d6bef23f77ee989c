package com.tools.base.global;

/**
 * Route path strings, each a group segment followed by an activity name.
 */
public interface IGlobalRoutePathConsts {

    String MAIN_ACTIVITY = "/main/MainActivity";

    String ACTIVITY_LAUNCH_AD = "/launch/LaunchAdActivity";
}
