/*
 * Supplies SetInitializationState as a CommonSetInitializationState over the registry's
 * SessionRepository. It is resolved under the same key as the getter in
 * ServiceProviderInitialize85, so both read and write through whatever that binding returns.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

internal class ServiceProviderInitialize87(private val registry: ServicesRegistry) : Function0<SetInitializationState> {

    override fun invoke(): SetInitializationState {
        return CommonSetInitializationState(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
