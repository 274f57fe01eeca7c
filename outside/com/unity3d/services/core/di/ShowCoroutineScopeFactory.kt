/*
 * Hands construction of the show coroutine scope to UnityAdsModule. It feeds the module the SDK
 * dispatchers, plus an exception handler and a CompletableJob resolved under the named keys sdk
 * and public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class ShowCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    /**
     * Every call resolves the three services again and asks the module for a scope.
     */
    override fun invoke(): CoroutineScope {
        return module.showCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(
                ServiceKey("sdk", CoroutineExceptionHandler::class)
            ) as CoroutineExceptionHandler,
            registry.resolveService(
                ServiceKey("public_job", CompletableJob::class)
            ) as CompletableJob
        )
    }
}
