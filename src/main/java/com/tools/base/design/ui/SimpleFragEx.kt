/*
 * Inflates the fragment's layout and runs only the data flow, since the app-bar and setup flows
 * are never called here.
 */
package com.tools.base.design.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class SimpleFragEx : Fragment(), UIHost {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so the root's layout params are dropped.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        flowOfData()
        return view
    }

}
