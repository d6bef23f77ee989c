/*
 * Completion callback that does nothing when the chain finishes; it stores a reporter but never
 * reads it.
 */
package com.cm.base.infoc.base;

import com.cm.base.infoc.callback.BatchCallback;

public final class NoopCallback implements BatchCallback {

    public final InfocReporter reporter;

    public NoopCallback(InfocReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onComplete() {
    }
}
