package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

/**
 * Factory class for creating instances of GameServerIdReader.
 *
 * @property registry The ServicesRegistry used for resolving service dependencies.
 */
internal class GameServerIdReaderFactory(private val registry: ServicesRegistry) : () -> GameServerIdReader  {

    /**
     * Creates and returns an instance of GameServerIdReader
     * with dependencies resolved from the ServicesRegistry.
     *
     * @return GameServerIdReader instance with resolved dependencies.
     */
    override fun invoke(): GameServerIdReader {
        // Reads from the storage registered as "PUBLIC". The cast throws ClassCastException if
        // that key holds something other than JsonStorage, and every call builds a new reader.
        return GameServerIdReader(
            registry.resolveService(
                ServiceKey("PUBLIC", JsonStorage::class)
            ) as JsonStorage
        )
    }
}
