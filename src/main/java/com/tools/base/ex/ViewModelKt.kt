/*
 * Finds the activity's view model class from its generic type and gets the instance from that
 * activity's store.
 */
package com.tools.base.ex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tools.base.design.ui.ActivityEx
import com.tools.base.design.ui.GenericUtil
import com.tools.base.design.videModel.ViewModelEx
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
private fun <VM: ViewModelEx> getClz(any: Any): Class<VM> {
    // The unchecked cast relies on the class found being VM.
    return requireNotNull(GenericUtil.getClassType(any, ViewModel::class) as KClass<VM>).java
}

fun <VM: ViewModelEx> ActivityEx<VM>.getViewModel(): VM {
    // The Android factory builds the view model on the first request, and later calls on the same
    // activity return the stored one.
    return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(getClz<VM>(this))
}
