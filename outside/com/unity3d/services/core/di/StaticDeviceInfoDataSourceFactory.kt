/*
 * Builds an AndroidStaticDeviceInfoDataSource on each invoke from four registry lookups made in
 * argument order: the Context, the ByteStringDataSource named glinfo.pb, the AnalyticsDataSource
 * and the StoreDataSource.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StaticDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> StaticDeviceInfoDataSource {
    override fun invoke(): StaticDeviceInfoDataSource {
        // Arguments are evaluated left to right, so if any of the four casts throws because a
        // lookup returned another type, construction stops and none of the later lookups run.
        return AndroidStaticDeviceInfoDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(
                ServiceKey(
                    "glinfo.pb",
                    ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            registry.resolveService(ServiceKey("", AnalyticsDataSource::class)) as AnalyticsDataSource,
            registry.resolveService(ServiceKey("", StoreDataSource::class)) as StoreDataSource
        )
    }

}
