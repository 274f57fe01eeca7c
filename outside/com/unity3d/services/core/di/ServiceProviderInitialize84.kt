/*
 * Supplies the initialization request payload builder: invoke resolves the client info, session,
 * device info and legacy user consent sources from the registry and passes them to
 * AndroidGetInitializationRequestPayload.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload

internal class ServiceProviderInitialize84(private val registry: ServicesRegistry) : Function0<GetInitializationRequestPayload> {

    override fun invoke(): GetInitializationRequestPayload {
        // The four arguments go in by position in the constructor's order; because their types
        // differ, a swap would fail to compile rather than silently send a value to the wrong
        // parameter.
        return AndroidGetInitializationRequestPayload(
            registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", LegacyUserConsentRepository::class)) as LegacyUserConsentRepository,
        )
    }
}
