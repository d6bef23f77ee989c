/**
 * Stand-in for the TuiA ad SDK's banner sizes (not served): width and height in design pixels.
 */
package com.mediamain.android.view.base;

public enum FoxSize {
    TMNa_750_200(750, 200);

    private final int width;
    private final int height;

    FoxSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
