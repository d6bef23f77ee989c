/** Stand-in for the AppLog SDK (not served): receives AppLog's log lines. */
package com.bytedance.applog;

public interface ILogger {

    void log(String message, Throwable throwable);
}
