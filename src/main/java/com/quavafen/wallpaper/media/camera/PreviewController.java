/*
 * Base for objects that create a preview view, attach its surface to the camera controller taken
 * from the UI, and pass size updates on to that view.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;

public abstract class PreviewController {

	private static final String TAG = PreviewController.class.getSimpleName();

	public CameraController cameraController;

	public IPreview preview;

	public PreviewController(final ICameraUi iCameraUi){
		cameraController = iCameraUi.getCameraController();
	}

	public abstract View createPreview(final Context context);

	public abstract void bindMediaRecorder(MediaRecorder mMediaRecorder);

	public void updatePreviewSize(int previewWidth, int previewHeight) {
		Log.d(TAG, "updatePreviewSize: "+previewWidth+"x"+previewHeight);

		// Zero or negative sizes are skipped; createPreview must have run first so that preview is
		// set.
		if (previewWidth > 0 && previewHeight > 0)
			preview.updatePreviewSize(previewWidth, previewHeight);
	}
	
}
