/*
 * Moves a lock screen's content by dragging this layout. A rightward drag past the touch slop
 * slides the content horizontally. An upward drag that began on the phone-call or camera button
 * slides it vertically. On release, a drag under a third of the width or height springs back;
 * otherwise the content animates all the way out. A horizontal exit then calls the handler's
 * lockerScreenExit and the unlock listener. A vertical exit calls a left or right slide-out,
 * chosen by the button, and scrolls back after a delay. mState is shared by onTouch and the
 * animation listeners, and touches are ignored while an animation runs.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.lockscreen.LockScreenManager;
import com.obraren.sceneadsdk.lockscreen.LockerScreenViewHandler;
import com.obraren.sceneadsdk.lockscreen.listener.IUnLockListener;
import com.obraren.sceneadsdk.lockscreen.view.TouchHorizontalDelegate;

public class LockScreenLayout extends ConstraintLayout implements View.OnTouchListener, TouchHorizontalDelegate.TouchHorizontalListener {

	/**
	 * Pause after a vertical exit before the content is scrolled back to 0.
	 */
	private static final long DELAY_TIME = 500;
	private static final long CAN_SLIDE_TIME = 2000;
	/**
	 * Duration for travelling the full width or height; shorter travels get a proportional share.
	 */
	private static final int WHOLE_ANIM_DURATION = 1000;
	private static final int STATE_NONE = 0;
	private static final int STATE_MOVE_X = 1;
	private static final int STATE_MOVE_Y = 2;
	private static final int STATE_ANIM = 3;
	/**
	 * Fraction of the width or height a release must reach to exit instead of springing back.
	 */
	private static final float EXIT_SLOP = 0.33333334f;

	private int mState = STATE_NONE;
	private float mDownX;
	private float mDownY;
	private float mStartX;
	private float mStartY;
	private float mTranslateX;
	private float mTranslateY;
	/**
	 * Upward bump distance, in pixels, played when a button is tapped without dragging.
	 */
	private int mClickShake;

	private ImageView mIvPhoneCall;
	private ImageView mIvTakePhoto;
	private LockerScreenViewHandler mHanlder;

	private boolean mIsTouchPhoneCall = false;
	private boolean mIsTouchTakePhoto = false;

	private int mTouchSlop;

	public LockScreenLayout(Context context) {
		super(context);
	}

	public LockScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean canSlideFinishActivity() {
		return true;
	}

	/**
	 * Subtracts this layout's screen origin from the child's, giving a rect in the same
	 * coordinates as the event's getX and getY here. For example, a button at screen (100, 1800)
	 * in a layout at (0, 75) maps to a rect whose top-left is (100, 1725).
	 */
	private RectF getViewActiveRect(final View v) {
		int position[] = new int[2];
		v.getLocationOnScreen(position);
		int origin[] = new int[2];
		getLocationOnScreen(origin);
		position[0] -= origin[0];
		position[1] -= origin[1];
		RectF rectF = new RectF(position[0], position[1], position[0] + v.getWidth(), position[1] + v.getHeight());
		return rectF;
	}

	private boolean isTouchPointInTheView(final View v, final float touchX, final float touchY) {
		if (v == null) {
			return false;
		}
		return getViewActiveRect(v).contains(touchX, touchY);
	}

	/**
	 * Interpolates mTranslateX from its current value to targetX. The negative scrollTo x moves
	 * content to the right. finish decides whether the end of the animation triggers the exit.
	 */
	private void smoothScrollTo(final View v, final int targetX, final boolean finish) {
		final float startX = mTranslateX;
		Animation animation = new Animation() {

			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {
				mTranslateX = startX + (targetX - startX) * interpolatedTime;
				v.scrollTo((int) -mTranslateX, 0);
			}
		};

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mState = STATE_ANIM;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mState = STATE_NONE;
				if (finish) {
					if (mHanlder != null) {
						mHanlder.lockerScreenExit();
						IUnLockListener listener = LockScreenManager.getInstance(getContext()).getUnLockListener();
						if (listener != null) {
							listener.onUnLockBySlide();
						}
					}
				} else {
					getMeasuredWidth();
				}
			}
		});
		// Duration scales with distance; with a width of 1080, going from 540 to 1080 takes 540 /
		// 1080 * 1000 = 500 ms.
		animation.setDuration((long) (Math.abs(targetX - startX) / getMeasuredWidth() * WHOLE_ANIM_DURATION));
		if (targetX < startX) {
			animation.setInterpolator(new LinearOutSlowInInterpolator());
		} else {
			animation.setInterpolator(new LinearOutSlowInInterpolator());
		}
		this.startAnimation(animation);
	}

	/**
	 * Vertical counterpart, where a positive scroll y moves content up. exit triggers the side
	 * slide-out and a delayed return to 0. resetScroll returns to 0 right away and is used for the
	 * tap bump.
	 */
	private void smoothScroll_Y_To(final View v, final int targetY, final boolean exit, final boolean resetScroll) {
		final float startY = mTranslateY;
		Animation animation = new Animation() {

			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {
				mTranslateY = startY + (targetY - startY) * interpolatedTime;
				v.scrollTo(0, (int) mTranslateY);
			}
		};

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mState = STATE_ANIM;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mState = STATE_NONE;
				if (exit) {
					if (mHanlder != null) {
						if (mIsTouchPhoneCall) {
							mHanlder.slideLockScreenOutFromLeft();
						} else if (mIsTouchTakePhoto) {
							mHanlder.slideLockScreenOutFromRight();
						}
					}

					postDelayed(new Runnable() {
						@Override
						public void run() {
							smoothScroll_Y_To(v, 0, false, false);
						}
					}, DELAY_TIME);

				}

				if (resetScroll) {
					smoothScroll_Y_To(v, 0, false, false);
				}
			}
		});
		// Same proportional timing as the horizontal case, measured against the height.
		animation.setDuration((long) (Math.abs(targetY - startY) / getMeasuredHeight() * WHOLE_ANIM_DURATION));
		if (targetY < startY) {
			animation.setInterpolator(new LinearOutSlowInInterpolator());
		} else {
			animation.setInterpolator(new LinearOutSlowInInterpolator());
		}
		this.startAnimation(animation);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mClickShake = getResources().getDimensionPixelSize(R.dimen.lockersdk_lock_screen_function_button_click_move_distance);
		// Minimum travel before a move counts as a drag, so small finger jitter stays a tap.
		mTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
		setOnTouchListener(this);
		mIvPhoneCall = (ImageView) findViewById(com.quavafen.wallpaper.R.id.lock_screen_phone_call);
		mIvTakePhoto = (ImageView) findViewById(com.quavafen.wallpaper.R.id.lock_screen_take_photo);
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		// A new gesture during an animation would overwrite the mTranslate values the animation is
		// driving, so it is swallowed.
		if (mState == STATE_ANIM) {
			return true;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = x;
				mDownY = y;
				// The hit tests happen once, at DOWN. They decide whether a vertical drag is
				// allowed and which side the slide-out uses.
				mIsTouchTakePhoto = isTouchPointInTheView(mIvTakePhoto, x, y);
				mIsTouchPhoneCall = isTouchPointInTheView(mIvPhoneCall, mDownX, mDownY);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mState == STATE_NONE) {
					// The horizontal check runs first, so a diagonal move past the slop on both
					// axes becomes horizontal. Resetting the start to the crossing point makes the
					// translation begin at 0 instead of jumping by the slop.
					if (x - mDownX > mTouchSlop) {
						mState = STATE_MOVE_X;
						mStartX = x;
						return true;
					}
					if (mDownY - y > mTouchSlop) {
						mState = STATE_MOVE_Y;
						mStartY = y;
					}
				} else if (mState == STATE_MOVE_X) {
					if (!canSlideFinishActivity()) {
						mState = STATE_NONE;
						return true;
					}
					mTranslateX = x - mStartX;
					// Clamping at 0 stops a drag back past its start from moving the content left.
					if (mTranslateX < 0) {
						mTranslateX = 0;
					}
					v.scrollTo((int) -mTranslateX, 0);
				} else if (mState == STATE_MOVE_Y) {
					if (!canSlideFinishActivity()) {
						mState = STATE_NONE;
						return true;
					}
					// An upward drag that did not start on either button ends the gesture here, so
					// it moves nothing.
					if (!mIsTouchPhoneCall && !mIsTouchTakePhoto) {
						mState = STATE_NONE;
						return true;
					}
					mTranslateY = mStartY - y;
					if (mTranslateY < 0) {
						mTranslateY = 0;
					}
					v.scrollTo(0, (int) mTranslateY);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Still NONE on release means no drag passed the slop; on a button this plays the
				// bump up by mClickShake and back down.
				if (mState == STATE_NONE) {
					if (mIsTouchPhoneCall || mIsTouchTakePhoto) {
						smoothScroll_Y_To(this, mClickShake, false, true);
					}
				} else if (mState == STATE_MOVE_X) {
					// For example, with a width of 1080, releasing at 300 (0.28) springs back, and
					// releasing at 400 (0.37) animates to 1080 and then exits.
					if (mTranslateX / getMeasuredWidth() < EXIT_SLOP) {
						if (mTranslateX != 0) {
							smoothScrollTo(v, 0, false);
						}
					} else {
						if (mTranslateX != getMeasuredWidth()) {
							smoothScrollTo(v, getMeasuredWidth(), true);
						}
					}
				} else if (mState == STATE_MOVE_Y) {
					if (mTranslateY / getMeasuredHeight() < EXIT_SLOP) {
						if (mTranslateY != 0) {
							smoothScroll_Y_To(v, 0, false, false);
						}
					} else {
						if (mTranslateY != getMeasuredHeight()) {
							smoothScroll_Y_To(v, getMeasuredHeight(), true, false);
						}
					}
				}
				// The gesture state resets here; any animation started above switches to
				// STATE_ANIM through its listener when it begins.
				mState = STATE_NONE;
				break;
		}
		return true;
	}

	/**
	 * These delegate callbacks do nothing here; all gesture handling happens in onTouch.
	 */
	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingStart() {

	}

	@Override
	public void onFlingRight() {

	}

	@Override
	public void onHorizontalMove(int offsetX) {

	}

	@Override
	public void onClick() {
	}

	/**
	 * Receiver of the exit and slide-out calls; while it is null, a finished slide only resets the
	 * state.
	 */
	public void setHanlder(LockerScreenViewHandler hanlder) {
		this.mHanlder = hanlder;
	}
}
