/*
 * Final link of the chain: after the encrypted cache upload completes, it starts the Wi-Fi-only
 * batch upload with the caller's callback.
 */
package com.cm.base.infoc.base;

import com.cm.base.infoc.callback.BatchCallback;

public final class UrgentCacheDoneCallback implements BatchCallback {

    public final UrgentCacheCallback outer;

    public UrgentCacheDoneCallback(UrgentCacheCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onComplete() {
        outer.reporter.flushCache(outer.callback);
    }
}
