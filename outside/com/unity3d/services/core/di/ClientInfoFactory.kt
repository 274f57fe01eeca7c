/*
 * Produces the client-info use case by pulling the session repository, mediation repository and
 * OMID manager out of the registry on each invoke. It passes them, in that order, to
 * GetAndroidClientInfo.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

internal class ClientInfoFactory(
    private val registry: ServicesRegistry
) : () -> GetClientInfo {
    /**
     * Resolution is deferred to this call rather than done at construction.
     */
    override fun invoke(): GetClientInfo {
        return GetAndroidClientInfo(
            registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey("", MediationRepository::class)
            ) as MediationRepository,
            registry.resolveService(ServiceKey("", OmidManager::class)) as OmidManager
        )
    }
}
