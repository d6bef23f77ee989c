package com.obraren.sceneadsdk.adcore.utils.common;

import android.net.Uri;

import java.util.Map;

/**
 * Url helpers.
 */
public class UrlUtil {

    /**
     * Adds the params to the url's query, encoded, keeping its other parts (a #fragment stays
     * last). A null value is sent empty.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }
}
