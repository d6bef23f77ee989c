package com.obraren.sceneadsdk.adcore.plugin.data;

/**
 * 插件列表（/api/ad/plugin/list）中的一项：插件 id、下载地址和文件的 MD5
 */
public class PluginListBean {

    private int plugin;
    private String url;
    private String md5;

    public int getPlugin() {
        return plugin;
    }

    public void setPlugin(int plugin) {
        this.plugin = plugin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
