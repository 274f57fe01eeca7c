/*
 * Creates GetInitializationData as an AndroidGetInitializationData that combines a request-payload
 * builder with universal-request shared data. Both are fetched from the registry each time invoke
 * runs, so every call yields a fresh instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class ServiceProviderInitialize83(private val registry: ServicesRegistry) : Function0<GetInitializationData> {

    override fun invoke(): GetInitializationData {
        return AndroidGetInitializationData(
            registry.resolveService(ServiceKey("", GetInitializationRequestPayload::class)) as GetInitializationRequestPayload,
            registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)) as GetUniversalRequestSharedData,
        )
    }
}
