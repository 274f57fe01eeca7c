/*
 * Hands out the ISDKDispatchers from UnityAdsModule.sdkDispatchers and calls the module again on
 * every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

internal class SdkDispatchersProvider(private val module: UnityAdsModule) :
    () -> ISDKDispatchers {
    override fun invoke(): ISDKDispatchers {
        return module.sdkDispatchers()
    }
}
