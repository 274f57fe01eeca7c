/*
 * Supplies the SDKMetricsSender by delegating to the UnityAdsModule's sdkMetrics(), not to the
 * ServicesRegistry that the other providers use.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class SDKMetricsSenderProvider(
    private val module: UnityAdsModule
) : () -> SDKMetricsSender {
    override fun invoke(): SDKMetricsSender {
        return module.sdkMetrics()
    }
}
