/*
 * Callbacks a camera screen provides: its activity and controller, cover visibility, preview size
 * and raw preview frames.
 */
package com.quavafen.wallpaper.media.camera;

import android.app.Activity;

public interface ICameraUi {
	
	public Activity getActivity();

	public CameraController getCameraController();

	public void hideCover();
	
	public void showCover();
	
	public void updatePreviewSize(int previewWidth, int previewHeight);
	
	public void onPreviewFrame(byte[] data);
	
}
