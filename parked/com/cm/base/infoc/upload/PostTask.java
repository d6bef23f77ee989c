/*
 * Runnable that posts one payload to the uploader's server URL with "/c/v2/" appended, and passes
 * the result to the given callback.
 */
package com.cm.base.infoc.upload;

import com.cm.base.infoc.callback.ReportResultCallback;

final class PostTask implements Runnable
{
    final Uploader uploader;
    final byte[] data;
    final ReportResultCallback callback;

    PostTask(Uploader uploader,byte[] data, ReportResultCallback callback){
        this.uploader = uploader;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run(){
        Uploader.postData(Uploader.getServerUrl(uploader) + "/c/v2/",data,callback);
    }
}
