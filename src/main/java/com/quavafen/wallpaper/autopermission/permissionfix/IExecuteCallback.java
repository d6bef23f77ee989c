package com.quavafen.wallpaper.autopermission.permissionfix;

/**
 * Receives each step's result, the required-node check outcome, and completion of one fix.
 */
public interface IExecuteCallback {

    /**
     * 动作执行后结果回调
     * @param code
     */
    void  onActionExecute(int code);

    /**
     * 遍历必须满足的结点检查完成回调
     * @param found true表示找到，false没有找到
     */
    void  onActionChecked(boolean found);

    /**
     * 本次权限设置完成
     * @param code
     */
    void  onFinish(int code);
}
