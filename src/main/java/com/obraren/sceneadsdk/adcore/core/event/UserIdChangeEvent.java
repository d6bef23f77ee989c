package com.obraren.sceneadsdk.adcore.core.event;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * Posted when the user id changes; what 1 is a login, after which pages that asked for it reload.
 */
public class UserIdChangeEvent extends BaseEvent<String> {

    public UserIdChangeEvent(int what) {
        super(what);
    }
}
