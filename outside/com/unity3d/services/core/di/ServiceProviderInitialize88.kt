/*
 * Supplies the GetRequestPolicy interface with the GetAdRequestPolicy implementation, built from
 * the registry's SessionRepository, so callers asking for GetRequestPolicy receive this
 * ad-specific variant.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class ServiceProviderInitialize88(private val registry: ServicesRegistry) : Function0<GetRequestPolicy> {

    override fun invoke(): GetRequestPolicy {
        return GetAdRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
