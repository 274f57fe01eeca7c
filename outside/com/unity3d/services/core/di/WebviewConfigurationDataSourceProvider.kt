/*
 * Builds a WebviewConfigurationDataSource on each invoke, handing it the configuration store
 * registered under the name "webview_config.pb"; that name, together with the class, picks which
 * store the registry returns.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.f_2
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource

internal class WebviewConfigurationDataSourceProvider(
    private val registry: ServicesRegistry
) : () -> WebviewConfigurationDataSource {
    override fun invoke(): WebviewConfigurationDataSource {
        return WebviewConfigurationDataSource(
            configurationStore = registry.resolveService(
                ServiceKey("webview_config.pb", f_2::class)
            )
        )
    }
}
