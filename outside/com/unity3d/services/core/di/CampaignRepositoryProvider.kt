/*
 * Builds an AndroidCampaignRepository on each invoke, resolving its single dependency,
 * GetSharedDataTimestamps, from the registry at call time rather than when the provider is
 * created.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidCampaignRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal class CampaignRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> CampaignRepository {
    override fun invoke(): CampaignRepository {
        return AndroidCampaignRepository(
            getSharedDataTimestamps = registry.resolveService(
                ServiceKey("", GetSharedDataTimestamps::class)
            )
        )
    }
}
