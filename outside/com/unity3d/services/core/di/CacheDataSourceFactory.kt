/*
 * Supplies a CacheDataSource as a function object, and every invoke constructs a new
 * AndroidLocalCacheDataSource without taking anything from a registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource

internal object CacheDataSourceFactory : () -> CacheDataSource {
    override fun invoke(): CacheDataSource {
        return AndroidLocalCacheDataSource()
    }

}
