/*
 * Builds an AndroidRemoteCacheDataSource on each invoke around the HttpClient resolved from the
 * registry, returned as CacheDataSource, the same type CacheDataSourceFactory gives for its local
 * cache.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.services.core.network.core.HttpClient

internal class RemoteCacheDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> CacheDataSource {
    override fun invoke(): CacheDataSource {
        return AndroidRemoteCacheDataSource(
            registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient
        )
    }

}
