/*
 * Assembles a TransactionEventManager from seven registry services that are resolved when the
 * provider is invoked. Each key pairs a name with a class, so the scope is taken from the
 * "transaction_scope" entry. The ByteStringDataSource is taken from the "iap_transaction.pb"
 * entry, which sets it apart from any other ByteStringDataSource registered under another name.
 * The remaining five come from their class keys.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor
import kotlinx.coroutines.s0_2

internal class TransactionEventManagerProvider(
    private val registry: ServicesRegistry
) : () -> TransactionEventManager {
    override fun invoke(): TransactionEventManager {
        // Every dependency is resolved inside this call, so all seven have to be registered before
        // the manager is first requested; renaming either named key would point the manager at a
        // different registration.
        return TransactionEventManager(
            transactionScope = registry.resolveService(ServiceKey("transaction_scope", s0_2::class)),
            storeMonitor = registry.resolveService(ServiceKey("", StoreMonitor::class)),
            getTransactionData = registry.resolveService(ServiceKey("", GetTransactionData::class)),
            getTransactionRequest = registry.resolveService(ServiceKey("", GetTransactionRequest::class)),
            transactionEventRepository =
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)),
            iapTransactionDataSource = registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
