/*
 * Title bar for secondary screens, with a back button, a title and a right-hand action text. Each
 * constructor calls init, which inflates the bar's layout and keeps references to the three views.
 * The setters then style or wire those views.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavafen.wallpaper.R;

/**
 * 二级页面头部
 */
public class CommonActionBar extends FrameLayout {

  private ImageView mBackButton;
  private TextView mTitle;
  private TextView mActionRight;


  public CommonActionBar(Context context) {
    super(context);
    init();
  }

  public CommonActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CommonActionBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with no parent, so the layout root's layout_ attributes are dropped and addView
    // gives it the FrameLayout default params.
    addView(inflater.inflate(R.layout.common_action, null));
    mBackButton = (ImageView) findViewById(R.id.iv_back);
    mTitle = (TextView) findViewById(R.id.tv_title);
    mActionRight = (TextView) findViewById(R.id.btn_action_right);

  }

  public ImageView getBackButton() {
    return mBackButton;
  }

  public TextView getTitle() {
    return mTitle;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * Requires that init found btn_action_right. setActionColor, setActionName and setActionVisable
   * rely on it the same way, and setTextColor relies on tv_title.
   */
  public void setActionBg(int id) {
    mActionRight.setBackgroundResource(id);
  }

  public void setActionButtonOnClickListener(View.OnClickListener listener) {
    if (mActionRight != null) {
      mActionRight.setOnClickListener(listener);
    }
  }

  public void setActionColor(int color) {
    mActionRight.setTextColor(color);
  }

  public void setActionName(String actionName) {
    mActionRight.setText(actionName);
  }

  /**
   * GONE rather than INVISIBLE, so the hidden action frees its space.
   */
  public void setActionVisable(boolean visiable) {
    int v = View.VISIBLE;
    if (!visiable) {
      v = View.GONE;
    }
    mActionRight.setVisibility(v);
  }

  /**
   * Only the stored reference changes: the given view is not added to the bar, and later
   * back-button setters act on it instead.
   */
  public void setBackButton(ImageView backButton) {
    this.mBackButton = backButton;
  }

  public void setBackButtonImg(int id) {
    if (mBackButton != null) {
      mBackButton.setImageResource(id);
    }
  }


  public void setBackButtonOnClickListener(View.OnClickListener listener) {
    if (mBackButton != null) {
      mBackButton.setOnClickListener(listener);
    }
  }

  public void setTextColor(int color) {
    mTitle.setTextColor(color);
  }

  public void setTitle(String text) {
    if (mTitle != null) {
      mTitle.setText(text);
    }
  }

  /**
   * As with setBackButton, only the reference changes; setTitle(String) and setTextColor then
   * target the given view.
   */
  public void setTitle(TextView title) {
    this.mTitle = title;
  }
}
