/*
 * Supplies GetHeaderBiddingToken by wrapping the registry's BuildHeaderBiddingToken in a
 * CommonGetHeaderBiddingToken, so the BuildHeaderBiddingToken binding must already be registered
 * when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken

internal class ServiceProviderInitialize81(private val registry: ServicesRegistry) : Function0<GetHeaderBiddingToken> {

    override fun invoke(): GetHeaderBiddingToken {
        return CommonGetHeaderBiddingToken(
            registry.resolveService(ServiceKey("", BuildHeaderBiddingToken::class)) as BuildHeaderBiddingToken,
        )
    }
}
