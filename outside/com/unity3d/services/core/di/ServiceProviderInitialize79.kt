/*
 * Builds the ClearCache service on demand: each invoke call looks up the cache repository and the
 * diagnostic-event sender in the registry and passes them to a new CommonClearCache.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ServiceProviderInitialize79(private val registry: ServicesRegistry) : Function0<ClearCache> {

    override fun invoke(): ClearCache {
        return CommonClearCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
