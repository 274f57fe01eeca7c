/*
 * Builds an AndroidLegacyUserConsentDataSource on each invoke from two registry lookups made in
 * argument order: the FlattenerRulesUseCase named legacy_privacy_rules and the JsonStorage named
 * PRIVATE.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class LegacyUserConsentDataSourceFactory(private val registry: ServicesRegistry) :
    () -> LegacyUserConsentDataSource {
    override fun invoke(): LegacyUserConsentDataSource {
        // DeveloperConsentDataSourceFactory resolves the same two types under other names, so the
        // two factories use separate registrations, and a lookup returning another type makes its
        // cast throw.
        return AndroidLegacyUserConsentDataSource(
            registry.resolveService(
                ServiceKey(
                    "legacy_privacy_rules",
                    FlattenerRulesUseCase::class
                )
            ) as FlattenerRulesUseCase,
            registry.resolveService(
                ServiceKey(
                    "PRIVATE",
                    JsonStorage::class
                )
            ) as JsonStorage,
        )
    }

}
