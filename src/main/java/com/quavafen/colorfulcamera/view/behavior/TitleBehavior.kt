/*
 * Coordinator behavior that keeps a title view transparent while the AppBarLayout it depends on
 * stays at its first recorded top. It turns the view white once the bar moves away from that top.
 */
package com.quavafen.colorfulcamera.view.behavior

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

class TitleBehavior : CoordinatorLayout.Behavior<View> {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var initValue = false

    private var changeColor = false

    private var initial = 0


    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        // The first call always takes this branch before initial is recorded. changeColor makes
        // the switch to white happen once per move away, not on every scroll step.
        if (dependency.top == initial || !initValue) {
            changeColor = true
            child.setBackgroundColor(Color.TRANSPARENT)
        } else if (changeColor) {
            changeColor = false
            child.setBackgroundColor(Color.WHITE)
        }

        if (!initValue) {
            initial = dependency.top
            initValue = true
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
