/*
 * Supplies GetAdObject as a CommonGetAdObject built around the AdRepository resolved from the
 * registry; each invoke call constructs a new instance rather than reusing one.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject

internal class ServiceProviderInitialize80(private val registry: ServicesRegistry) : Function0<GetAdObject> {

    override fun invoke(): GetAdObject {
        return CommonGetAdObject(
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
        )
    }
}
