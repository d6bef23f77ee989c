package com.quavafen.base.constants;

/**
 * 基础库全局常量
 * The two server addresses are the defaults of QuavafenParams; the debug screens compare the
 * current host with them to name it.
 */
public interface IGlobalConsts {

    String NORMAL_DATA_SERVER_ADDRESS = "https://data.example/";

    String TEST_DATA_SERVER_ADDRESS = "https://test-data.example/";

    /**
     * The app's product id, the same value CameraParams hands to QuavafenParams.
     */
    String PRODUCT_ID = "17305";
}
