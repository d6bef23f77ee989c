package com.obraren.sceneadsdk.adcore.core;

/**
 * 移动安全联盟（MSA）设备标识：OAID，没有取到时为 null
 */
public class MdidInfo {

    private final String oaid;

    public MdidInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
