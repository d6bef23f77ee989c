/*
 * Extends MutableLiveData with an optional starting value, a setValue that works from any thread,
 * and lambda observation that falls back to observeForever.
 */
package com.tools.base.live

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tools.base.ex.isMainThread

class Live<T>(data: T? = null) : MutableLiveData<T>() {
    init {
        data?.let {
            value = data
        }
    }

    fun observe(owner: LifecycleOwner? = null, block: (T) -> Unit) {
        // Without an owner the observer is never removed automatically.
        if (owner == null) observeForever { block(it) }
        else this.observe(owner) { block(it) }
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    fun reset() {
        value = null
    }

    override fun setValue(value: T?) {
        if (isMainThread()) {
            super.setValue(value)
        } else {
            // Off the main thread the value is posted, so observers receive it asynchronously.
            postValue(value)
        }
    }
}
