/*
 * Supplies the AdRepository as a no-argument function; each invoke constructs a new
 * AndroidAdRepository and needs nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.AndroidAdRepository

internal object AdRepositoryProvider : () -> AdRepository {
    override fun invoke(): AdRepository {
        return AndroidAdRepository()
    }
}
