package com.quavafen.colorfulcamera.module.main.event;

/**
 * 具有追踪功能的Api回调事件
 */

public class TraceableApiCallbackEvent {
}
