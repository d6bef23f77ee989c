package com.quavafen.wallpaper.autopermission.permissionfix;

import android.view.accessibility.AccessibilityEvent;

/**
 * One automated step driven by AccessibilityEvent input. Every int code is passed through unread
 * here, so its meaning rests with the implementation.
 */
public interface IActionExecutor {
    /**
     * 准备一些执行能力
     */
    void prepare();

    /**
     * 执行
     * @param code
     * @param callback
     */
    void execute(int code, IExecuteCallback callback);


    /**
     * 当前执行动作是否已结束
     * @return
     */
    boolean isFinished();


    /**
     * 结束当前的动作执行
     * @param code
     */
    void onFinish(int code);


    /**
     * 动作被中断
     * @param code
     */
    void interrupt(int code);


    /**
     * 按下返回键
     * @param code
     */
    void performBack(int code);


    /**
     * 获取动作执行的结果
     * @return
     */
    int getResultCode();

    /**
     * 接收AccessibilityEvent事件
     * @param event
     */
    void onAccessibilityEvent(AccessibilityEvent event);

}
