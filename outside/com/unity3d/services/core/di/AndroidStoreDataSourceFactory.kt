/*
 * Builds an AndroidStoreDataSource on each invoke, handing it the Context that the registry
 * resolves at call time; the cast throws if the registry returns an object of another type.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidStoreDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class AndroidStoreDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> StoreDataSource {
    override fun invoke(): StoreDataSource {
        return AndroidStoreDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }
}
