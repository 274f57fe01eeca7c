/*
 * Supplies GetInitializationState as a CommonGetInitializationState backed by the registry's
 * SessionRepository, the same key that ServiceProviderInitialize87 resolves for the matching
 * setter.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState

internal class ServiceProviderInitialize85(private val registry: ServicesRegistry) : Function0<GetInitializationState> {

    override fun invoke(): GetInitializationState {
        return CommonGetInitializationState(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
