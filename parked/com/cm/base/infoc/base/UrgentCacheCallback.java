/*
 * Second link of the cache upload chain: once the urgent cache upload completes, it uploads the
 * encrypt cache and passes along the caller's callback so that the batch upload follows.
 */
package com.cm.base.infoc.base;

import com.cm.base.infoc.callback.BatchCallback;
import com.cm.base.infoc.util.CacheFiles;
import com.cm.base.infoc.upload.Uploader;

public final class UrgentCacheCallback implements BatchCallback {

    public final InfocReporter reporter;
    public final Uploader uploader;
    /**
     * Not called here; UrgentCacheDoneCallback reads it to finish the chain.
     */
    public final BatchCallback callback;

    public UrgentCacheCallback(InfocReporter reporter, Uploader uploader, BatchCallback callback) {
        this.reporter = reporter;
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        uploader.uploadBatch(CacheFiles.getFile(InfocReporter.getContext(reporter), "encrypt"), new UrgentCacheDoneCallback(this));
    }
}
