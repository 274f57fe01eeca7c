/*
 * Builds a DiagnosticEventRequestWorkModifier from the session repository and the lifecycle data
 * source, both looked up in the services registry when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier

internal class DiagnosticEventRequestWorkModifierProvider(
	private val registry: ServicesRegistry
) : () -> DiagnosticEventRequestWorkModifier {

	override fun invoke(): DiagnosticEventRequestWorkModifier {
		// The registry is queried on every invoke rather than when the provider is constructed.
		return DiagnosticEventRequestWorkModifier(
			registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
			registry.resolveService<LifecycleDataSource>(ServiceKey("", LifecycleDataSource::class))
		)
	}
}
