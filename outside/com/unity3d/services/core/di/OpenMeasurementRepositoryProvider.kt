/*
 * Builds an AndroidOpenMeasurementRepository on each invoke from two registry services, a
 * dispatcher and the OmidManager, both resolved at call time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import kotlinx.coroutines.n0_2

internal class OpenMeasurementRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> OpenMeasurementRepository {
    override fun invoke(): OpenMeasurementRepository {
        // The dispatcher is looked up under the name "main_dispatcher" and passed as
        // defaultDispatcher; changing that key name would select a different registered
        // dispatcher.
        return AndroidOpenMeasurementRepository(
            defaultDispatcher = registry.resolveService(
                ServiceKey("main_dispatcher", n0_2::class)
            ),
            omidManager = registry.resolveService(ServiceKey("", OmidManager::class))
        )
    }
}
