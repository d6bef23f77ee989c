/*
 * Gives the activity base a typed view model, bound before the layout is set.
 */
package com.tools.base.design.ui

import com.tools.base.design.videModel.ViewModelEx
import com.tools.base.ex.getViewModel

abstract class ActivityEx<VM: ViewModelEx> : SimpleActivityEx() {

    override fun initializeFlow() {
        flowOfData()
        flowOfAppBar()
        // Overrides the interface's default order so the view model starts after the data and
        // app-bar flows but before setup.
        vm.onCreate()
        flowOfSetup()
    }

    override fun bindViewModel() {
        vm = getViewModel<VM>()
    }
    lateinit var vm: VM
        private set
}
