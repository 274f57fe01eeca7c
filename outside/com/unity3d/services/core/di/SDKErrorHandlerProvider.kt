/*
 * Provides the coroutine exception handler. Each call builds an SDKErrorHandler from the io
 * dispatcher, the alternative-flow reader, the diagnostic-event sender and the metrics sender,
 * each resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SDKErrorHandlerProvider(
	private val registry: ServicesRegistry
) : () -> CoroutineExceptionHandler {

	override fun invoke(): CoroutineExceptionHandler {
		// The dispatcher is keyed by the io_dispatcher name, so it must be registered under that
		// name.
		return SDKErrorHandler(
			registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
			registry.resolveService<AlternativeFlowReader>(ServiceKey("", AlternativeFlowReader::class)),
			registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
			registry.resolveService<SDKMetricsSender>(ServiceKey("", SDKMetricsSender::class))
		)
	}
}
