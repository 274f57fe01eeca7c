/*
 * Builds an AndroidMediationDataSource on each invoke from the JsonStorage registered as PUBLIC,
 * the same key the developer consent and game server id factories resolve; the cast throws on
 * another type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.services.core.misc.JsonStorage

internal class MediationDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> MediationDataSource {
    override fun invoke(): MediationDataSource {
        return AndroidMediationDataSource(
            registry.resolveService(ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage
        )
    }

}
