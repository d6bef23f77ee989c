/*
 * Drives a camera preview shown in a SurfaceView. createPreview builds the view and listens to its
 * holder; when the surface is created it is stored and set as the camera's preview display, a size
 * change starts the preview, and destruction detaches the display and closes the camera. The
 * camera status listener also sets the stored holder when the camera opens, so the display is
 * attached whichever of surface and camera becomes ready first.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public class SurfaceViewController extends PreviewController implements
		SurfaceHolder.Callback {

	private static final String TAG = SurfaceViewController.class.getSimpleName();

	private SurfaceHolder mSurfaceHolder;

	private CameraController.CameraStatusListener mCameraStatusListener = new CameraController.CameraStatusListener() {
		@Override
		public void onCameraOpened() {
			if (mSurfaceHolder != null) {
				try {
					cameraController.setPreviewDisplay(mSurfaceHolder);
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCameraClosed() {
		}

		@Override
		public void onPreviewStarted() {
		}

		@Override
		public void onPreviewStoped() {
		}
	};

	public SurfaceViewController(final ICameraUi iCameraUi) {
		super(iCameraUi);
		cameraController.setCameraStatusListener(mCameraStatusListener);
	}

	@Override
	public View createPreview(Context context) {
		preview = new PreviewSurfaceView(context);
		((SurfaceView) preview).getHolder().addCallback(this);
		return (SurfaceView) preview;
	}

	@Override
	public void bindMediaRecorder(final MediaRecorder mMediaRecorder) {
		// Uses the holder stored between surfaceCreated and surfaceDestroyed, so it needs a live
		// surface.
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		Log.d(TAG, "surfaceChanged");
		cameraController.startPreview();
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		Log.d(TAG, "surfaceCreated");
		mSurfaceHolder = holder;
		try {
			cameraController.setPreviewDisplay(holder);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed");
		try {
			cameraController.setPreviewDisplay(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Removing the callback and clearing the holder keep later camera-open events from
		// attaching a destroyed surface.
		mSurfaceHolder.removeCallback(SurfaceViewController.this);
		mSurfaceHolder = null;
		cameraController.closeCamera();
	}
}
