/*
 * Builds a UniversalRequestDataSource on each invoke around the f_2 registered as
 * universal_request.pb, cast to f_2<UniversalRequestStore>.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.f_2
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.datastore.UniversalRequestStoreOuterClass.UniversalRequestStore

internal class UniversalRequestDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> UniversalRequestDataSource {
    override fun invoke(): UniversalRequestDataSource {
        // The key can only name the raw class f_2::class, so the runtime check covers only f_2 and
        // not its type argument; a store of another type would fail only when it is used later.
        @Suppress("UNCHECKED_CAST")
        return UniversalRequestDataSource(
            registry.resolveService(
                ServiceKey("universal_request.pb", f_2::class)
            ) as f_2<UniversalRequestStore>
        )
    }

}
