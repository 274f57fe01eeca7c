/*
 * Creates a ConfigFileFromLocalStorage each time it is invoked, handing it the ISDKDispatchers
 * that the services registry resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage

internal class ConfigFileFromLocalStorageProvider(
	private val registry: ServicesRegistry
) : () -> ConfigFileFromLocalStorage {

	override fun invoke(): ConfigFileFromLocalStorage {
		return ConfigFileFromLocalStorage(
			registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class))
		)
	}
}
