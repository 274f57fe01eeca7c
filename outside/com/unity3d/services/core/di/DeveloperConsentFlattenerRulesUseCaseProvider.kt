/*
 * Supplies a new DeveloperConsentFlattenerRulesUseCase, typed as FlattenerRulesUseCase, on every
 * call; being a singleton object, it needs no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase

internal object DeveloperConsentFlattenerRulesUseCaseProvider : () -> FlattenerRulesUseCase {
	override fun invoke(): FlattenerRulesUseCase {
		return DeveloperConsentFlattenerRulesUseCase()
	}
}
