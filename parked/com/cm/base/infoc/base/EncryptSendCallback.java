/*
 * Receives the outcome of sending one encrypted record over the socket. Success only logs the
 * table name. Failure writes the returned bytes into the "encrypt" cache under that table, where a
 * later cache upload picks them up and resends them.
 */
package com.cm.base.infoc.base;

import com.cm.base.infoc.callback.ReportResultCallback;
import com.cm.base.infoc.util.CacheFiles;
import com.cm.base.infoc.util.InfocLog;

public final class EncryptSendCallback implements ReportResultCallback {

    public final InfocReporter reporter;
    public final String tableName;

    public EncryptSendCallback(InfocReporter reporter, String tableName) {
        this.reporter = reporter;
        this.tableName = tableName;
    }

    @Override
    public final void onSuccess() {
        InfocLog.log("上报加密数据成功：" + tableName);
    }

    @Override
    public final void onFailure(byte[] eData) {
        CacheFiles.save(InfocReporter.getContext(reporter), "encrypt", tableName, eData);
        InfocLog.log("上报加密数据失败：" + tableName);
    }
}
