/*
 * Serializable root bean of the permission configuration, holding a version number and the list of
 * MatchItem entries. The list is null until setMatch_items is called, and its getter returns that
 * same reference.
 */
package com.quavafen.wallpaper.autopermission.entity;

import java.io.Serializable;
import java.util.List;

public class PermissionConfig implements Serializable {

    private List<MatchItem> match_items;

    private int version;

    public List<MatchItem> getMatch_items() {
        return match_items;
    }

    public int getVersion() {
        return version;
    }

    public void setMatch_items(List<MatchItem> match_items) {
        this.match_items = match_items;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
