/*
 * Maps a preview type to a new preview controller for the given camera UI, so TextureView and
 * SurfaceView preview can be swapped behind one interface.
 */
package com.quavafen.wallpaper.media.camera;

/**
 * <pre>
 *     desc   : 用来创建预览控制器, 以便于 SurfaceView 和 TextureView 的切换
 * </pre>
 */
public class PreviewFactory {

    public static PreviewController createPreviewController(CameraUtil.PREVIEW_TYPE type, ICameraUi ui) {
        switch (type) {
            case TEXTURE_VIEW:
                return new TextureViewController(ui);
            case SURFACE_VIEW:
                return new SurfaceViewController(ui);
        }
        // Any other type falls back to the SurfaceView controller; a null type throws
        // NullPointerException at the switch.
        return new SurfaceViewController(ui);
    }
}
