/*
 * Produces a FetchGLInfoDataMigration typed as d_2<ByteStringStore> on each invoke, wiring in the
 * GetOpenGLRendererInfo that the registry resolves at call time; a wrong type makes the cast
 * throw.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.d_2
import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

internal class FetchGLInfoDataMigrationFactory(
    private val registry: ServicesRegistry
) : () -> d_2<ByteStringStoreOuterClass.ByteStringStore> {
    override fun invoke(): d_2<ByteStringStoreOuterClass.ByteStringStore> {
        return FetchGLInfoDataMigration(
            registry.resolveService(ServiceKey("", GetOpenGLRendererInfo::class)) as GetOpenGLRendererInfo
        )
    }

}
