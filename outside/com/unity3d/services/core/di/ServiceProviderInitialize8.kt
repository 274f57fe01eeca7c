/*
 * Produces a CoroutineScope by resolving dispatchers, an exception handler and a Job from the
 * registry and passing them to the module's loadCoroutineScope.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ServiceProviderInitialize8(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {

    override fun invoke(): CoroutineScope {
        // The handler and the Job are looked up under the names "sdk" and "public_job", which
        // picks those bindings over any others of the same type.
        return module.loadCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job,
        )
    }
}
