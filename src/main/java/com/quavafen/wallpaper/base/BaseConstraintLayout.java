package com.quavafen.wallpaper.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that inflates getLayoutId into itself (the layout's root is a merge, so its
 * children are constrained to this view), then calls init. setOnClickListener(id) sends clicks on
 * that child to onClick(id).
 * <p>
 * init runs from the constructor, before the subclass's own field initializers: fields that init
 * sets must have none.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements View.OnClickListener {

    public BaseConstraintLayout(Context context) {
        this(context, null);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        init(context, attrs);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void init(Context context, AttributeSet attrs);

    public abstract void onClick(@IdRes int id);

    /**
     * An id that is not in the layout is skipped.
     */
    public void setOnClickListener(@IdRes int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }
}
