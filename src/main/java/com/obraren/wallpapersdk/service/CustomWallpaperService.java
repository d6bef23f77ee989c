/*
 * Runs a live wallpaper whose engine draws one still bitmap. Its source is the system wallpaper or
 * a file path from CustomDynamicWallpaperManger, chosen by the static bUserSysSource flag. The
 * engine draws when its surface is created. It draws again when changeWallpaper sends a start
 * command with the change_wallpaper extra, which onStartCommand passes to the most recently
 * created engine.
 */
package com.obraren.wallpapersdk.service;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obraren.wallpapersdk.manager.CustomDynamicWallpaperManger;

/**
 * 自定义动态壁纸服务
 *
 */
public class CustomWallpaperService extends WallpaperService {

	private static final String TAG = CustomWallpaperService.class.getSimpleName();
	public final static String EXTRA_CMD = "cmd";
	public final static String EXTRA_CMD_CHANGE_WALLPAPER = "change_wallpaper";

	/**
	 * 标志，是否使用系统壁纸源
	 * true : 使用系统壁纸源
	 * false:使用设置后的壁纸源
	 */
	public static boolean bUserSysSource = false;
	/**
	 * Only the engine from the latest onCreateEngine call receives change commands.
	 */
	private CustomWallpaperEngine mEngine;


	public static String getTag() {
		return TAG;
	}

	/**
	 * Delivers the request through onStartCommand rather than calling the engine directly.
	 */
	public static void changeWallpaper(Context context) {
		Intent intent = new Intent(context, CustomWallpaperService.class);
		intent.putExtra(EXTRA_CMD, EXTRA_CMD_CHANGE_WALLPAPER);
		context.startService(intent);
	}


	@Override
	public Engine onCreateEngine() {
		mEngine = new CustomWallpaperEngine();
		return mEngine;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A command that arrives before any engine exists is dropped.
		if (intent != null && mEngine != null) {
			String cmd = intent.getStringExtra(EXTRA_CMD);
			if (TextUtils.equals(cmd, EXTRA_CMD_CHANGE_WALLPAPER)) {
				mEngine.changeWallpaper();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public class CustomWallpaperEngine extends WallpaperService.Engine {

		private Bitmap mBitmap;
		private Paint mPaint;
		private SurfaceHolder mHolder;

		public CustomWallpaperEngine() {
			super();
		}

		/**
		 * 更换壁纸
		 */
		private void changeWallpaper() {
			drawPicture();
		}

		/**
		 * 绘制画面
		 */
		private void drawPicture() {
			// A null system drawable or bitmap keeps the previous mBitmap; the cast expects the
			// system wallpaper to be a BitmapDrawable.
			if (bUserSysSource) {
				WallpaperManager wpm = WallpaperManager.getInstance(CustomWallpaperService.this);
				Drawable sysDrawable = wpm.getDrawable();
				if (sysDrawable != null) {
					Bitmap bitmap = ((BitmapDrawable) sysDrawable).getBitmap();
					if (bitmap != null) {
						mBitmap = bitmap;
					}
				}
			} else {
				// decodeFile gives null for a missing or undecodable file, and the null check
				// below then skips drawing.
				mBitmap = BitmapFactory.decodeFile(CustomDynamicWallpaperManger.getWallpaperSource(CustomWallpaperService.this));
			}

			Log.e(getTag(), "drawPicture: mBitmap");
			if (mBitmap == null) return;
			// Draws on the holder stored in onSurfaceCreated; if no canvas can be locked, nothing
			// is posted.
			Canvas canvas = mHolder.lockCanvas();
			if (canvas == null) return;
			// Source and destination rectangles are equal, so the bitmap is drawn unscaled at the
			// top-left. A 2000x3000 bitmap on a 1080x1920 surface shows only its top-left
			// 1080x1920 part.
			canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
					new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mPaint);
			mHolder.unlockCanvasAndPost(canvas);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Default paint, used for every bitmap draw.
			this.mPaint = new Paint();
			Log.e(getTag(), "onCreate:  ");
		}


		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.e(getTag(), "onDestroy:  ");
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			Log.e(getTag(), "onSurfaceChanged:  ");
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			// The holder must be stored before drawPicture, which locks its canvas.
			this.mHolder = surfaceHolder;
			drawPicture();
			Log.e(getTag(), "onSurfaceCreated:  ");
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			Log.e(getTag(), "onSurfaceDestroyed:  ");
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
		}

	}
}
