/*
 * Builds an AndroidDeveloperConsentDataSource on each invoke from two registry lookups made in
 * argument order: the FlattenerRulesUseCase registered as dev_consent_privacy_rules and the
 * JsonStorage registered as PUBLIC.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class DeveloperConsentDataSourceFactory(private val registry: ServicesRegistry) :
    () -> DeveloperConsentDataSource {
    override fun invoke(): DeveloperConsentDataSource {
        // LegacyUserConsentDataSourceFactory asks for the same two types under other names, so the
        // two factories resolve separate registrations, and either cast throws if its lookup
        // yields another type.
        return AndroidDeveloperConsentDataSource(
            registry.resolveService(
                ServiceKey(
                    "dev_consent_privacy_rules",
                    FlattenerRulesUseCase::class
                )
            ) as FlattenerRulesUseCase,
            registry.resolveService(
                ServiceKey(
                    "PUBLIC",
                    JsonStorage::class
                )
            ) as JsonStorage,
        )
    }

}
