/*
 * Supplies an AnalyticsDataSource as a no-argument function object, and each invoke call
 * constructs a fresh AndroidAnalyticsDataSource.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource

internal object AnalyticsDataSourceFactory : () -> AnalyticsDataSource {
    override fun invoke(): AnalyticsDataSource {
        return AndroidAnalyticsDataSource()
    }

}
