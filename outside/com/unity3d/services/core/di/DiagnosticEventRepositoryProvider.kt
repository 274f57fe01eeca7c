/*
 * Builds an AndroidDiagnosticEventRepository on each invoke, giving it a CoroutineTimer resolved
 * from the registry at call time, so the timer has to be registered before the repository is
 * requested.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.utils.CoroutineTimer

internal class DiagnosticEventRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> DiagnosticEventRepository {
    override fun invoke(): DiagnosticEventRepository {
        return AndroidDiagnosticEventRepository(
            coroutineTimer = registry.resolveService(
                ServiceKey("", CoroutineTimer::class)
            )
        )
    }
}
