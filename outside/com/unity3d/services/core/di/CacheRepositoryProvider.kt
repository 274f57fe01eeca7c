/*
 * Builds a CacheRepository from services looked up in a ServicesRegistry at the moment the
 * provider is invoked. Both cache data sources have the same CacheDataSource type, so only the key
 * names "local" and "remote" tell them apart.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import kotlinx.coroutines.n0_2

internal class CacheRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> CacheRepository {
    override fun invoke(): CacheRepository {
        // Named arguments keep the two same-typed cache sources from being swapped; exchanging the
        // key names would swap the local and remote sources without any type error.
        return AndroidCacheRepository(
            ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", n0_2::class)),
            localCacheDataSource =
            registry.resolveService(ServiceKey("local", CacheDataSource::class)),
            remoteCacheDataSource =
            registry.resolveService(ServiceKey("remote", CacheDataSource::class)),
            context = registry.resolveService(ServiceKey("", Context::class))
        )
    }
}
