/*
 * Builds an AndroidPrivacyDeviceInfoDataSource on each invoke from the Context the registry
 * resolves at that moment, using the same Context key as the dynamic and static device info
 * factories; the cast throws on another type.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource

internal class PrivacyDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> PrivacyDeviceInfoDataSource {
    override fun invoke(): PrivacyDeviceInfoDataSource {
        return AndroidPrivacyDeviceInfoDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }

}
