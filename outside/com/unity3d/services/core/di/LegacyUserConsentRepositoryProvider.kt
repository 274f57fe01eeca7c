/*
 * Builds an AndroidLegacyUserConsentRepository on each invoke, passing it a
 * LegacyUserConsentDataSource resolved from the registry as its dataSource. Because the lookup
 * happens at call time, that data source has to be registered first.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class LegacyUserConsentRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> LegacyUserConsentRepository {
    override fun invoke(): LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            dataSource = registry.resolveService(
                ServiceKey("", LegacyUserConsentDataSource::class)
            )
        )
    }
}
