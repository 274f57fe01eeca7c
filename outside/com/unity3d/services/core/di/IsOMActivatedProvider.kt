/*
 * Builds a CommonIsOMActivated over the OpenMeasurementRepository that the services registry
 * resolves, and returns it as IsOMActivated on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonIsOMActivated
import com.unity3d.ads.core.domain.om.IsOMActivated

internal class IsOMActivatedProvider(
	private val registry: ServicesRegistry
) : () -> IsOMActivated {

	override fun invoke(): IsOMActivated {
		return CommonIsOMActivated(
			registry.resolveService<OpenMeasurementRepository>(ServiceKey("", OpenMeasurementRepository::class))
		)
	}
}
