package com.tools.base.design.ui

import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass

object GenericUtil {

    /**
     * The first type argument, along the class chain of any, that is a subclass of type: for
     * `class TestActivity : ActivityEx<TestViewModel>()` and ViewModel, TestViewModel.
     */
    @JvmStatic
    fun getClassType(any: Any, type: KClass<*>): KClass<*>? {
        var clz: Class<*>? = any.javaClass
        while (clz != null) {
            val superType = clz.genericSuperclass
            if (superType is ParameterizedType) {
                superType.actualTypeArguments.forEach {
                    if (it is Class<*> && type.java.isAssignableFrom(it)) {
                        return it.kotlin
                    }
                }
            }
            clz = clz.superclass
        }
        return null
    }
}
