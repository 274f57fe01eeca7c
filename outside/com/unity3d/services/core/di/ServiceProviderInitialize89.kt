/*
 * Builds GetAdDataRefreshRequest as a GetAndroidAdDataRefreshRequest. It wires in a
 * universal-request-for-payload use case together with the session, device info and campaign
 * repositories, all resolved from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class ServiceProviderInitialize89(private val registry: ServicesRegistry) : Function0<GetAdDataRefreshRequest> {

    override fun invoke(): GetAdDataRefreshRequest {
        // Each resolveService result is cast with as, so a binding of another type throws
        // ClassCastException here rather than at first use.
        return GetAndroidAdDataRefreshRequest(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository,
        )
    }
}
