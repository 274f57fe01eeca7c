/*
 * Builds an AndroidMediationRepository on each invoke from a MediationDataSource that is resolved
 * from the registry at call time, so the data source must be registered before this provider runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

internal class MediationRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> MediationRepository {
    override fun invoke(): MediationRepository {
        return AndroidMediationRepository(
            mediationDataSource = registry.resolveService(ServiceKey("", MediationDataSource::class))
        )
    }
}
