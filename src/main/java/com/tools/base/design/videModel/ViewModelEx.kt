/*
 * Turns the view model's clearing into an onDestroy call and adds an onCreate hook.
 */
package com.tools.base.design.videModel

import androidx.lifecycle.ViewModel

abstract class ViewModelEx: ViewModel() {
    /**
     * It is final, so subclasses clean up through onDestroy.
     */
    final override fun onCleared() {
        onDestroy()
    }
    open fun onCreate() {}
    open fun onDestroy() {}
}
