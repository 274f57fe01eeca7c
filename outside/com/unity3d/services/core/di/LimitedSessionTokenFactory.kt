/*
 * Supplies the limited-session-token use case. It is constructed from the device-info, session and
 * mediation repositories, which are fetched from the registry each time invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

internal class LimitedSessionTokenFactory(
    private val registry: ServicesRegistry
) : () -> GetLimitedSessionToken {
    override fun invoke(): GetLimitedSessionToken {
        // The three arguments are positional and must stay in the order the
        // GetAndroidLimitedSessionToken constructor declares.
        return GetAndroidLimitedSessionToken(
            registry.resolveService(
                ServiceKey("", DeviceInfoRepository::class)
            ) as DeviceInfoRepository,
            registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
            registry.resolveService(ServiceKey("", MediationRepository::class)) as MediationRepository
        )
    }
}
