/*
 * Builds a BackgroundWorker on each call, passing it the Android Context looked up in the services
 * registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.work.BackgroundWorker

internal class BackgroundWorkerProvider(
	private val registry: ServicesRegistry
) : () -> BackgroundWorker {

	override fun invoke(): BackgroundWorker {
		return BackgroundWorker(registry.resolveService<Context>(ServiceKey("", Context::class)))
	}
}
