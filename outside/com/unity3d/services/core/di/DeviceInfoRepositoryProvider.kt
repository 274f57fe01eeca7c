/*
 * Assembles an AndroidDeviceInfoRepository from four services resolved out of the registry when
 * the provider is invoked: the static, dynamic and privacy device-info data sources plus the
 * SessionRepository. Each key pairs a name with a class, and here the class is what separates the
 * four lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

internal class DeviceInfoRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> DeviceInfoRepository {
    override fun invoke(): DeviceInfoRepository {
        // All four lookups run inside this call, so each of these services has to be resolvable in
        // the registry before this provider is invoked.
        return AndroidDeviceInfoRepository(
            staticDeviceInfoDataSource = registry.resolveService(ServiceKey("", StaticDeviceInfoDataSource::class)),
            dynamicDeviceInfoDataSource = registry.resolveService(
                ServiceKey("", DynamicDeviceInfoDataSource::class)
            ),
            privacyDeviceInfoDataSource = registry.resolveService(
                ServiceKey("", PrivacyDeviceInfoDataSource::class)
            ),
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
