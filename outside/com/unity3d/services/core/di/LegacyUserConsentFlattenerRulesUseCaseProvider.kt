/*
 * Supplies a new LegacyUserConsentFlattenerRulesUseCase as a FlattenerRulesUseCase on every call,
 * without touching the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

internal object LegacyUserConsentFlattenerRulesUseCaseProvider : () -> FlattenerRulesUseCase {
	override fun invoke(): FlattenerRulesUseCase {
		return LegacyUserConsentFlattenerRulesUseCase()
	}
}
