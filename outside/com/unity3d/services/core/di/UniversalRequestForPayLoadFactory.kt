/*
 * Creates the universal request-for-payload use case from the shared-data provider resolved in the
 * registry. The type this factory yields is the one that several other factories here resolve by
 * class as a constructor argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAndroidUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class UniversalRequestForPayLoadFactory(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestForPayLoad {
    override fun invoke(): GetUniversalRequestForPayLoad {
        return GetAndroidUniversalRequestForPayLoad(
            registry.resolveService(
                ServiceKey("", GetUniversalRequestSharedData::class)
            ) as GetUniversalRequestSharedData
        )
    }
}
