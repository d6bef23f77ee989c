/*
 * Serializable bean for one match entry inside PermissionConfig: a match id, two lists of integer
 * permission ids (permissions and allpermissions) and a list of FeatureItem. Each getter returns
 * the stored list reference itself, so changes made through it affect this object. Every list is
 * null until its setter is called.
 */
package com.quavafen.wallpaper.autopermission.entity;

import java.io.Serializable;
import java.util.List;

public class MatchItem implements Serializable{
    private int match_id;
    private List<Integer> permissions;

    private List<Integer> allpermissions;

    private List<FeatureItem> feature_items;

    public List<Integer> getAllpermissions() {
        return allpermissions;
    }

    public List<FeatureItem> getFeature_items() {
        return feature_items;
    }

    public int getMatch_id() {
        return match_id;
    }

    public List<Integer> getPermissions() {
        return permissions;
    }

    public void setAllpermissions(List<Integer> allpermissions) {
        this.allpermissions = allpermissions;
    }

    public void setFeature_items(List<FeatureItem> feature_items) {
        this.feature_items = feature_items;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public void setPermissions(List<Integer> permissions) {
        this.permissions = permissions;
    }
}
