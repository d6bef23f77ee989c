package com.obraren.sceneadsdk.lockscreen.view;

/**
 * Horizontal gestures on the lock screen.
 */
public class TouchHorizontalDelegate {

    public interface TouchHorizontalListener {
        void onFlingLeft();

        void onFlingStart();

        void onFlingRight();

        void onHorizontalMove(int offsetX);

        void onClick();
    }
}
