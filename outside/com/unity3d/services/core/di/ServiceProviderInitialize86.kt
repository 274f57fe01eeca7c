/*
 * Supplies GetIsFileCache by building a CommonGetIsFileCache from the registry's CacheRepository
 * and SendDiagnosticEvent, the same pair that ServiceProviderInitialize79 resolves for ClearCache;
 * each invoke makes a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ServiceProviderInitialize86(private val registry: ServicesRegistry) : Function0<GetIsFileCache> {

    override fun invoke(): GetIsFileCache {
        return CommonGetIsFileCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
