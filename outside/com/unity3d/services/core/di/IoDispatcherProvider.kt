/*
 * Returns the n0_2 given by UnityAdsModule.ioDispatcher, passing every invoke straight through to
 * the module.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.n0_2

internal class IoDispatcherProvider(private val module: UnityAdsModule) :
    () -> n0_2 {
    override fun invoke(): n0_2 {
        return module.ioDispatcher()
    }
}
