/*
 * Drives a camera preview shown in a TextureView. createPreview builds the view and registers this
 * as its surface texture listener; an available texture is stored and given to the camera, a size
 * change starts the preview, and destruction detaches the texture and closes the camera. The
 * camera status listener sets the stored texture when the camera opens, so either readiness order
 * ends with the preview attached.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

public class TextureViewController extends PreviewController implements TextureView.SurfaceTextureListener {

	private static final String TAG = TextureViewController.class.getSimpleName();

	private SurfaceTexture mSurfaceTexture;

	private CameraController.CameraStatusListener mCameraStatusListener = new CameraController.CameraStatusListener() {
		@Override
		public void onCameraOpened() {
			// Null before the texture is available or after it is destroyed; in the first case
			// onSurfaceTextureAvailable does the attaching later.
			if (mSurfaceTexture != null) {
				try {
					cameraController.setPreviewTexture(mSurfaceTexture);
				} catch (IOException e) {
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

	public TextureViewController(ICameraUi iCameraUi) {
		super(iCameraUi);
		cameraController.setCameraStatusListener(mCameraStatusListener);
	}

	@Override
	public void bindMediaRecorder(final MediaRecorder mMediaRecorder) {
	}

	@Override
	public View createPreview(final Context context) {
		preview = new PreviewTextureView(context);
		((TextureView) preview).setSurfaceTextureListener(this);
		return (TextureView) preview;
	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
		mSurfaceTexture = surface;
		try {
			cameraController.setPreviewTexture(surface);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
		try {
			cameraController.setPreviewTexture(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mSurfaceTexture.setOnFrameAvailableListener(null);
		mSurfaceTexture = null;
		cameraController.closeCamera();
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
		cameraController.startPreview();
	}

	@Override
	public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
	}

}
