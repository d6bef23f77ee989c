package com.quavafen.colorfulcamera.utils.manager;

/**
 * Posted on the EventBus when the home key takes the user out of the app.
 */
public class HomeKeyEvent {
}
