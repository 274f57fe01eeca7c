/*
 * Builds the Android initialization request use case from two registry lookups: first the
 * initialization payload provider, then the universal request wrapper, which
 * GetAndroidInitializationRequest takes as its second argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAndroidInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class InitializationRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetInitializationRequest {
    /**
     * A new instance is created on every call; whether its dependencies are shared is up to the
     * registry.
     */
    override fun invoke(): GetInitializationRequest {
        return GetAndroidInitializationRequest(
            registry.resolveService(
                ServiceKey("", GetInitializationRequestPayload::class)
            ) as GetInitializationRequestPayload,
            registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ) as GetUniversalRequestForPayLoad
        )
    }
}
