/*
 * Builds the ad player config request use case by resolving its one dependency,
 * GetUniversalRequestForPayLoad, from the services registry when invoke runs and wrapping it in
 * the Android implementation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class AdPlayerConfigRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetAdPlayerConfigRequest {
    override fun invoke(): GetAdPlayerConfigRequest {
        return GetAndroidAdPlayerConfigRequest(
            registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ) as GetUniversalRequestForPayLoad
        )
    }
}
