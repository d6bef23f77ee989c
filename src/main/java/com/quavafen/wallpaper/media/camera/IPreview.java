/*
 * A preview view that can rescale itself to a preview size.
 */
package com.quavafen.wallpaper.media.camera;

public interface IPreview {

	public void setAspectRatio(final double ASPECT_TOLERANCE);

	public void updatePreviewSize(int width, int height);

}
