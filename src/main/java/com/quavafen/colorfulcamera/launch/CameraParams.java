package com.quavafen.colorfulcamera.launch;

import android.content.Context;

import com.quavafen.base.QuavafenParams;

/**
 * The app's settings for the base library.
 */
public class CameraParams {

    public static final String PRODUCT_ID = "17305";

    /**
     * A Java system property that points every server address of the params at another server,
     * e.g. a local one while testing. Without it the params keep their release addresses.
     */
    public static final String SERVER_ADDRESS_PROPERTY = "colorfulcamera.server";

    public static QuavafenParams buildStarParams(Context context) {
        QuavafenParams.Builder builder = QuavafenParams.Builder.builder()
                .productId(PRODUCT_ID)
                .isDebugMode(false);
        String server = System.getProperty(SERVER_ADDRESS_PROPERTY);
        if (server != null && !server.isEmpty()) {
            builder.normalDataServerAddress(server)
                    .testDataServerAddress(server)
                    .releaseWebServerAddress(server)
                    .testWebServerAddress(server)
                    .sceneAdReleaseAddress(server);
        }
        return builder.build();
    }
}
