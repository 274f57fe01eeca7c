/*
 * Delegates to UnityAdsModule.gatewayDataStore to build the ByteStringStore DataStore, feeding it
 * a Context and a dispatcher from the registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore
import kotlinx.coroutines.CoroutineDispatcher

internal class GatewayDataStoreProvider(
	private val module: UnityAdsModule,
	private val registry: ServicesRegistry
) : () -> @JvmSuppressWildcards DataStore<ByteStringStore> {

	override fun invoke(): DataStore<ByteStringStore> {
		// The dispatcher key carries the io_dispatcher name, so a dispatcher registered under
		// another name won't match.
		return module.gatewayDataStore(
			registry.resolveService<Context>(ServiceKey("", Context::class)),
			registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
		)
	}
}
