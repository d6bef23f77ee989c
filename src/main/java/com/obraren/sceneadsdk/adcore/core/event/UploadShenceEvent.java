package com.obraren.sceneadsdk.adcore.core.event;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * Posted around the upload of the user's activity channel to Shence: what 1 when it starts, 2 on
 * success, 3 on failure.
 */
public class UploadShenceEvent extends BaseEvent<Object> {

    public UploadShenceEvent(int what) {
        super(what);
    }
}
