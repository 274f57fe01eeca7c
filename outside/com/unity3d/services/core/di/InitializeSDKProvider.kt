/*
 * Wires up the InitializeSDK initialization task from the registry on every call. It receives the
 * SDK dispatchers and the local-storage config reader. It also receives one task for each
 * initialization state: reset, error, config, create, load cache, load web and complete. Each
 * dependency is looked up by its class, so each one must already be in the registry when invoke
 * runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset

internal class InitializeSDKProvider(
	private val registry: ServicesRegistry
) : () -> InitializeSDK {

	override fun invoke(): InitializeSDK {
		// Nine lookups run on each invoke, one for each constructor parameter, and they are passed
		// in the order the constructor declares.
		return InitializeSDK(
			registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)),
			registry.resolveService<ConfigFileFromLocalStorage>(ServiceKey("", ConfigFileFromLocalStorage::class)),
			registry.resolveService<InitializeStateReset>(ServiceKey("", InitializeStateReset::class)),
			registry.resolveService<InitializeStateError>(ServiceKey("", InitializeStateError::class)),
			registry.resolveService<InitializeStateConfig>(ServiceKey("", InitializeStateConfig::class)),
			registry.resolveService<InitializeStateCreate>(ServiceKey("", InitializeStateCreate::class)),
			registry.resolveService<InitializeStateLoadCache>(ServiceKey("", InitializeStateLoadCache::class)),
			registry.resolveService<InitializeStateLoadWeb>(ServiceKey("", InitializeStateLoadWeb::class)),
			registry.resolveService<InitializeStateComplete>(ServiceKey("", InitializeStateComplete::class))
		)
	}
}
