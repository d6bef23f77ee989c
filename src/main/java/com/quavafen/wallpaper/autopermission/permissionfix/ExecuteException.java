/*
 * Checked exception that pairs its message with an integer code, kept in the public final field
 * code.
 */
package com.quavafen.wallpaper.autopermission.permissionfix;

public class ExecuteException extends Exception {
    public final int code;

    public ExecuteException(int code, String msg){
        super(msg);
        this.code = code;
    }
}
