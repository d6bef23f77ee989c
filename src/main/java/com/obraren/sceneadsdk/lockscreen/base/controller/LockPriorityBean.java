/*
 * Holds one lock-screen priority entry, made of a priority, a package name and an interval in
 * seconds. It converts that entry to and from a JSON object with the keys priority, pkgName and
 * intervalSeconds.
 */
package com.obraren.sceneadsdk.lockscreen.base.controller;

import org.json.JSONException;
import org.json.JSONObject;

public class LockPriorityBean{
    private int mPrioirty;
    private String mPkgName;
    private int intervalSeconds;

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * The three keys match the ones parseFromJson reads, so the output of this method can be
     * parsed back into an equal entry.
     */
    public JSONObject writeToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("priority", getPrioirty());
            jsonObject.put("pkgName", getPkgName());
            jsonObject.put("intervalSeconds", getIntervalSeconds());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A missing priority or pkgName makes getInt or getString throw JSONException. A missing
     * intervalSeconds becomes 0 through optInt instead.
     */
    public void parseFromJson(JSONObject jsonObject) throws JSONException {
        setPrioirty(jsonObject.getInt("priority"));
        setPkgName(jsonObject.getString("pkgName"));
        setIntervalSeconds(jsonObject.optInt("intervalSeconds"));
    }

    /**
     * Both setters are private, so parseFromJson is the only way to fill the priority and the
     * package name.
     */
    private void setPrioirty(int mPrioirty) {
        this.mPrioirty = mPrioirty;
    }

    private void setPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public int getPrioirty() {
        return mPrioirty;
    }

    public String getPkgName() {
        return mPkgName;
    }
}
