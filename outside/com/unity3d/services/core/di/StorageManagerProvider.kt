/*
 * Supplies the StorageManager; each invoke constructs a new AndroidStorageManager without looking
 * anything up in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidStorageManager
import com.unity3d.ads.core.data.manager.StorageManager

internal object StorageManagerProvider : () -> StorageManager {
    override fun invoke(): StorageManager {
        return AndroidStorageManager()
    }
}
