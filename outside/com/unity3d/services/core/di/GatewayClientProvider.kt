/*
 * Assembles the gateway client. On each call it resolves the HTTP client, the universal-response
 * handler, the diagnostic-event sender and the session repository from the services registry. It
 * wraps them in a CommonGatewayClient that callers see only as a GatewayClient.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.CommonGatewayClient
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.network.core.HttpClient

internal class GatewayClientProvider(
	private val registry: ServicesRegistry
) : () -> GatewayClient {

	override fun invoke(): GatewayClient {
		return CommonGatewayClient(
			registry.resolveService<HttpClient>(ServiceKey("", HttpClient::class)),
			registry.resolveService<HandleGatewayUniversalResponse>(ServiceKey("", HandleGatewayUniversalResponse::class)),
			registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
			registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class))
		)
	}
}
