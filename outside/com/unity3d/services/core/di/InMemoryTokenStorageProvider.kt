/*
 * Hands out a fresh InMemoryTokenStorage, typed as TokenStorage, each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.ads.token.TokenStorage

internal object InMemoryTokenStorageProvider : () -> TokenStorage {
	override fun invoke(): TokenStorage {
		return InMemoryTokenStorage()
	}
}
