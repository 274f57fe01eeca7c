/*
 * Creates the Android implementation of InitializeOMSDK on each call. It resolves a Context, the
 * diagnostic-event sender, the session repository and the OpenMeasurementRepository from the
 * services registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.InitializeOMAndroidSDK
import com.unity3d.ads.core.domain.om.InitializeOMSDK

internal class InitializeOMSDKProvider(
	private val registry: ServicesRegistry
) : () -> InitializeOMSDK {

	override fun invoke(): InitializeOMSDK {
		// The arguments are positional, so their order must match the InitializeOMAndroidSDK
		// constructor.
		return InitializeOMAndroidSDK(
			registry.resolveService<Context>(ServiceKey("", Context::class)),
			registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
			registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
			registry.resolveService<OpenMeasurementRepository>(ServiceKey("", OpenMeasurementRepository::class))
		)
	}
}
