/*
 * Holds a position id and its real ad id; both are set once in the constructor and exposed only
 * through getters.
 */
package com.obraren.sceneadsdk.csjgame;

public class AdConfigBean
{
    private String positionId;
    private String realAdId;

    public AdConfigBean(String positionId, String realAdId)
    {
        this.positionId = positionId;
        this.realAdId = realAdId;
    }

    public String getPositionId()
    {
        return positionId;
    }

    public String getRealAdId()
    {
        return realAdId;
    }
}
