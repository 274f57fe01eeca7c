/*
 * Supplies a GetAndroidAdPlayerContext built from the device-info and session repositories. Both
 * are looked up in the registry each time invoke runs, so every call yields a new context object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext

internal class AdPlayerContextFactory(
    private val registry: ServicesRegistry
) : () -> GetAndroidAdPlayerContext {
    override fun invoke(): GetAndroidAdPlayerContext {
        return GetAndroidAdPlayerContext(
            registry.resolveService(
                ServiceKey("", DeviceInfoRepository::class)
            ) as DeviceInfoRepository,
            registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository
        )
    }
}
