/*
 * Builds an AndroidDeveloperConsentRepository on each invoke by resolving a
 * DeveloperConsentDataSource from the registry. The lookup happens inside invoke, so the data
 * source has to be registered before the repository is first requested.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository

internal class DeveloperConsentRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> DeveloperConsentRepository {
    override fun invoke(): DeveloperConsentRepository {
        return AndroidDeveloperConsentRepository(
            developerConsentDataSource = registry.resolveService(
                ServiceKey("", DeveloperConsentDataSource::class)
            )
        )
    }
}
