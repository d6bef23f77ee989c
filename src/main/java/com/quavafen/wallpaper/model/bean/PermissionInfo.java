/*
 * Serializable pair of a script file and a script name. @Keep keeps the class and its members
 * through code shrinking.
 */
package com.quavafen.wallpaper.model.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PermissionInfo implements Serializable {
    public String getScriptFile() {
        return scriptFile;
    }

    public void setScriptFile(String value) {
        this.scriptFile = value;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String value) {
        this.scriptName = value;
    }

    private String scriptFile;
    private String scriptName;
}
