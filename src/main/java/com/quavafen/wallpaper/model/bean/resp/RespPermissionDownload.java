/*
 * Wraps a list of PermissionInfo entries. The list is a public field, so code can read or replace
 * it directly as well as through these accessors.
 */
package com.quavafen.wallpaper.model.bean.resp;

import com.quavafen.wallpaper.model.bean.PermissionInfo;

import java.io.Serializable;
import java.util.List;

public class RespPermissionDownload implements Serializable {

    public List<PermissionInfo> scriptList;

    public List<PermissionInfo> getScriptList() {
        return scriptList;
    }

    public void setScriptList(List<PermissionInfo> scriptList) {
        this.scriptList = scriptList;
    }
}
