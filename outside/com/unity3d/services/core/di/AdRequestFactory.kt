/*
 * Assembles the Android ad-request use case from six dependencies resolved from the registry: the
 * payload request builder, the session, device-info, campaign and TCF repositories, and the
 * webview configuration source. Each is looked up by its class when invoke runs, not when the
 * factory is built.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class AdRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetAdRequest {
    override fun invoke(): GetAdRequest {
        // The arguments are positional, so their order must match the GetAndroidAdRequest
        // constructor. A registry entry of the wrong type fails its cast with ClassCastException.
        return GetAndroidAdRequest(
            registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ) as GetUniversalRequestForPayLoad,
            registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey("", DeviceInfoRepository::class)
            ) as DeviceInfoRepository,
            registry.resolveService(
                ServiceKey("", CampaignRepository::class)
            ) as CampaignRepository,
            registry.resolveService(
                ServiceKey("", WebviewConfigurationDataSource::class)
            ) as WebviewConfigurationDataSource,
            registry.resolveService(ServiceKey("", TcfRepository::class)) as TcfRepository
        )
    }
}
