/*
 * Manages the in-app purchase lifecycle with the Play Billing client and decides whether premium
 * is on or off. init builds the client and connects, retrying after disconnects. After setup it
 * checks the remote sale config, loads product details into maps, and queries owned purchases.
 * Purchase callbacks and purchase queries feed grantPremium and revokePremium, which update
 * app-wide flags and notify registered listeners. Price getters read prices cached from product
 * details, then the copy saved in SharedPreferences, then a hard-coded fallback, so a price shows
 * before the store answers.
 */
package com.gallatra.musicplayer.iap

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.MyApplication
import com.gallatra.musicplayer.utils.AppUtils
import com.gallatra.musicplayer.utils.RemoteConfigUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

open class BillingManager {

    protected var prefs: SharedPreferences? = null

    protected var appContext: Context? = null

    protected var billingClient: BillingClient? = null

    /**
     * Connection states kept in connectionState: init sets PENDING while connecting, CONNECTED
     * after a successful setup, and ERROR after a disconnect.
     */
    companion object {
        const val STATE_NONE = 0
        const val STATE_PENDING = 1
        const val STATE_CONNECTED = 2
        const val STATE_ERROR = 3

        const val LIFETIME_PRODUCT_ID = "com.package.iap.vip_lifetime"

        const val SUBS_PRODUCT_ID = "com.package.iap.vip_subs.v2"

        const val YEARLY_PRICE_PRODUCT_ID = "com.package.iap.yearly.price.1month"

        private var remainingRetries = 3

        private const val DEBUG_MODE = false
        /**
         * 60 * 60 * 1000 = 3,600,000 ms; checkSaleStatus ignores a sale that ends sooner than
         * this.
         */
        const val ONE_HOUR_MILLIS = 60 * 60 * 1000

        private const val MAX_RETRIES = 5

        private const val MONTHLY_PLAN = "monthly"

        private const val YEARLY_PLAN = "yearly"

        /**
         * Returns one shared instance created by the nested holder object the first time it is
         * accessed.
         */
        @JvmStatic fun getInstance(): BillingManager = InstanceHolder.getInstance()

        @JvmStatic fun getRemainingRetries(): Int = remainingRetries
    }

    private object InstanceHolder {
        private val INSTANCE = BillingManager()
        fun getInstance(): BillingManager = INSTANCE
    }

    /**
     * Product details keyed by product id, filled by queryProductDetails; the purchase methods
     * launch a flow only for ids found here.
     */
    private val productDetailsMap = HashMap<String, ProductDetails>()
    /**
     * Formatted prices: one-time products are keyed by product id, and subscription base plans by
     * product id + "_" + base plan id, e.g. the subs id followed by "_monthly".
     */
    private val offerPriceMap = HashMap<String, String>()
    private val listeners = ArrayList<BillingListener>()

    protected var connectionState: AtomicInteger = AtomicInteger(0)
    /**
     * Subscription offer lists keyed by the queried product id + "_" + the product type string,
     * replaced on each successful details query.
     */
    var offersByKey: HashMap<String, List<ProductDetails.SubscriptionOfferDetails>> = HashMap()

    interface BillingListener {
        fun onPremiumGranted()
        fun onPremiumRevoked()
    }

    /**
     * Uses lifetimeSaleId, which equals LIFETIME_PRODUCT_ID until checkSaleStatus replaces it, so
     * this shows the sale price only while a sale id is set.
     */
    fun getLifetimePrice(): String = resolvePrice(lifetimeSaleId, "$9.99")

    fun getMonthlyPrice(): String = resolvePrice(subsProductId + "_" + MONTHLY_PLAN, "$1.19")

    fun getMonthlySalePrice(): String = resolvePrice(subsSaleId + "_" + MONTHLY_PLAN, "$0.99")

    fun getYearlyPrice(): String = resolvePrice(subsProductId + "_" + YEARLY_PLAN, "$7.99")

    fun getYearlySalePrice(): String = resolvePrice(subsSaleId + "_" + YEARLY_PLAN, "$5.99")

    /**
     * Always reads the fixed lifetime id, so it gives the regular price to show beside a sale
     * price.
     */
    fun getLifetimeListPrice(): String = resolvePrice(LIFETIME_PRODUCT_ID, "$13.99")

    /**
     * Must run before any query or purchase, because every billing call goes through billingClient
     * with ?. and does nothing while it is null. Calling it again replaces the client and starts a
     * new connection.
     */
    fun init(context: Context) {
        prefs = AppUtils.getDefaultPrefs(context)
        appContext = context
        // Pending purchases must be enabled when the client is built. The listener set here is the
        // only path that grants premium straight after a purchase flow.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesListener)
            .enablePendingPurchases()
            .build()
        startConnection()
    }

    /**
     * While a sale is active, buys the sale subscription product; otherwise the regular one. Both
     * use the "monthly" base plan.
     */
    fun purchaseMonthly(activity: Activity) {
        if (onSale.get()) {
            purchaseSubscription(activity, subsSaleId, MONTHLY_PLAN)
        } else purchaseSubscription(activity, subsProductId, MONTHLY_PLAN)
    }

    fun purchaseYearly(activity: Activity) {
        if (onSale.get()) {
            purchaseSubscription(activity, subsSaleId, YEARLY_PLAN)
        } else purchaseSubscription(activity, subsProductId, YEARLY_PLAN)
    }

    /**
     * True only when a sale is flagged and the app is not already unlocked, so unlocked users are
     * not offered sale pricing.
     */
    val isSaleActive: Boolean get() = onSale.get() && !MyApplication.isUnlocked()

    fun isConnected(): Boolean = connectionState.get() == STATE_CONNECTED
    /**
     * True when the latest details query found a subscription offer with an offer id; cleared on
     * each successful connection.
     */
    fun hasIntroOffer(): Boolean = introOfferFlag.get()

    fun purchaseLifetime(activity: Activity) {
        if (onSale.get()) {
            purchaseProduct(activity, lifetimeSaleId)
        } else {
            purchaseProduct(activity, lifetimeProductId)
        }
    }

    /**
     * Cancels any queued retry and resets the counter first, so the fresh connection gets the full
     * retry budget and an old retry cannot start a second connection.
     */
    fun reinitialize(context: Context) {
        mainHandler.removeCallbacks(retryAction)
        reconnectAttempts = 0
        init(context)
    }

    protected var premiumFlag: AtomicBoolean = AtomicBoolean(false)
    protected var introOfferFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Regular ids come from the constants; the sale ids begin equal to them, and checkSaleStatus
     * overwrites the sale ids from remote config.
     */
    protected var lifetimeProductId: String = LIFETIME_PRODUCT_ID
    protected var lifetimeSaleId: String = LIFETIME_PRODUCT_ID
    protected var subsProductId: String = SUBS_PRODUCT_ID
    protected var subsSaleId: String = SUBS_PRODUCT_ID
    protected var yearlyPriceId: String = YEARLY_PRICE_PRODUCT_ID
    protected var yearlySaleId: String = YEARLY_PRICE_PRODUCT_ID
    protected var onSale: AtomicBoolean = AtomicBoolean(false)

    protected val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Counts startConnection calls since the last reset; retries stop once it reaches MAX_RETRIES.
     */
    protected var reconnectAttempts = 0

    /**
     * OK with purchases: each completed purchase is acknowledged if needed, then premium is
     * granted; pending purchases are skipped. ITEM_ALREADY_OWNED also grants premium, because the
     * user already holds the item. All other codes go to logBillingCode.
     */
    protected val purchasesListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchases.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            acknowledgePurchase(purchase)
                        }
                        grantPremium()
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                grantPremium()
            } else {
                logBillingCode(billingResult.responseCode)
            }
        }

    /**
     * Maps a billing response code to its name in a Bundle under "code"; any unlisted code becomes
     * "NONE".
     */
    private fun logBillingCode(code: Int) {
        val bundle = Bundle()
        when (code) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                bundle.putString("code", "BILLING_UNAVAILABLE")
            BillingClient.BillingResponseCode.DEVELOPER_ERROR ->
                bundle.putString("code", "DEVELOPER_ERROR")
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                bundle.putString("code", "FEATURE_NOT_SUPPORTED")
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED ->
                bundle.putString("code", "ITEM_NOT_OWNED")
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE ->
                bundle.putString("code", "ITEM_UNAVAILABLE")
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                bundle.putString("code", "SERVICE_DISCONNECTED")
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT ->
                bundle.putString("code", "SERVICE_TIMEOUT")
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ->
                bundle.putString("code", "SERVICE_UNAVAILABLE")
            BillingClient.BillingResponseCode.USER_CANCELED ->
                bundle.putString("code", "USER_CANCELED")
            BillingClient.BillingResponseCode.ERROR ->
                bundle.putString("code", "ERROR")

            else -> bundle.putString("code", "NONE")
        }
    }

    /**
     * Prices are stored with an "iap_" prefix so resolvePrice can read the last known price after
     * a restart, before the store answers.
     */
    private fun savePrice(key: String, value: String) {
        prefs?.edit()?.putString("iap_$key", value)?.apply()
    }

    private fun loadStoredValue(key: String): String? = prefs?.getString("iap_$key", null)

    /**
     * Sets the local flag first, then app-wide state, then notifies listeners. The flag is what
     * revokePremium checks, so after any grant the later revokes in the same session do nothing.
     */
    private fun grantPremium() {
        premiumFlag.set(true)
        MyApplication.setReady(true)
        AppUtils.setPremium(appContext, true)
        listeners.forEach { it?.onPremiumGranted() }
    }

    protected fun revokePremium() {
        // Only revokes while premium has not been granted by another purchase
        if (premiumFlag.compareAndSet(false, false)) {
            MyApplication.setReady(false)
            AppUtils.setPremium(appContext, false)
            listeners.forEach { it?.onPremiumRevoked() }
        }
    }

    /**
     * Order of sources: a fresh store price, which is also saved; then the saved copy; then the
     * fallback. For example, before any query on a new install, getMonthlyPrice returns "$1.19".
     * Once the monthly base plan is loaded, it returns the store's string and saves it.
     */
    private fun resolvePrice(key: String, fallback: String): String {
        val fresh = offerPriceMap[key]
        return if (fresh != null) {
            savePrice(key, fresh)
            fresh
        } else {
            loadStoredValue(key) ?: fallback
        }
    }

    /**
     * Acknowledgement is sent with an empty callback, so its result is not checked.
     */
    protected fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.acknowledgePurchase(params) { }
    }

    /**
     * Increments the attempt counter before connecting, so reinitialize's reset to 0 lets this run
     * five times before retries stop.
     */
    private fun startConnection() {
        reconnectAttempts++
        connectionState.set(STATE_PENDING)
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The setup work is delayed by one second on the main thread. checkSaleStatus runs
                // whatever the result, but product and purchase queries run only when setup
                // returned OK.
                mainHandler.postDelayed({
                    checkSaleStatus()
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        connectionState.set(STATE_CONNECTED)
                        // Cleared before the details queries, which set it again if they find an
                        // offer.
                        introOfferFlag.set(false)
                        queryProductDetails(lifetimeProductId, BillingClient.ProductType.INAPP)
                        queryProductDetails(yearlyPriceId, BillingClient.ProductType.INAPP)
                        queryProductDetails(subsProductId, BillingClient.ProductType.SUBS)
                        queryPurchasesForType(BillingClient.ProductType.SUBS)
                        queryPurchasesForType(BillingClient.ProductType.INAPP)
                    }
                }, 1000L)
            }

            // Retries after 2.5 s while attempts are under MAX_RETRIES. With the counter starting
            // at 0, attempts 1 to 4 each schedule a retry, and the fifth disconnect schedules
            // none.
            override fun onBillingServiceDisconnected() {
                connectionState.set(STATE_ERROR)
                if (reconnectAttempts < MAX_RETRIES) {
                    mainHandler.postDelayed(retryAction, 2_500)
                }
            }
        })
    }

    /**
     * Kept as a single Runnable so reinitialize can cancel it with removeCallbacks.
     */
    val retryAction = Runnable {
        startConnection()
    }

    /**
     * Queries one product id of the given type and merges the results into the maps. The maps are
     * not cleared, so later queries add to or replace entries and old ids stay.
     */
    protected fun queryProductDetails(productId: String, productType: String) {
        val products = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
        )
        val params =
            QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
        billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsList.forEach { productDetails ->
                    productDetailsMap[productDetails.productId] = productDetails
                    if (productDetails.productType == BillingClient.ProductType.INAPP) {
                        productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                            ?.let { price -> offerPriceMap[productDetails.productId] = price }
                    } else {
                        // For subscriptions, any offer with an offer id raises introOfferFlag.
                        // While a sale is active, it counts only offers on the sale product.
                        productDetails.subscriptionOfferDetails?.let { itOffers ->
                            offersByKey["${productId}_${productType}"] = itOffers
                            itOffers.forEach { o ->
                                if (o.offerId != null) {
                                    if (isSaleActive) {
                                        if (productDetails.productId == subsSaleId)
                                            introOfferFlag.set(true)
                                    } else {
                                        introOfferFlag.set(true)
                                    }
                                }
                                // Only base plans with no offer id store a price, taken from their
                                // first pricing phase. That is the key format the monthly and
                                // yearly getters read.
                                if (o.pricingPhases.pricingPhaseList.isNotEmpty()) {
                                    val price = o.pricingPhases.pricingPhaseList.first()
                                    if (o.offerId == null) {
                                        offerPriceMap[productDetails.productId + "_" + o.basePlanId] =
                                            price.formattedPrice
                                    }
                                }
                            }
                        }
                    }
                }
            } else Log.d("tttt", "queryProductDetailsAsync $billingResult")
        }
    }

    /**
     * Subscriptions need an offer token to pick a base plan or offer. One-time products are
     * launched without one.
     */
    private fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, offerToken: String? = null) {
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        val productDetailsParamsList = if (offerToken != null) {
            listOf(paramsBuilder.setOfferToken(offerToken).build())
        } else listOf(paramsBuilder.build())
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        billingClient?.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Does nothing unless connected. It clears premiumFlag first so revokePremium can act if
     * neither query finds a completed purchase.
     */
    fun restorePurchases() {
        if (!isConnected()) return
        premiumFlag.set(false)
        queryPurchasesForType(BillingClient.ProductType.SUBS)
        queryPurchasesForType(BillingClient.ProductType.INAPP)
    }


    /**
     * Ignores null and duplicate listeners, so each one is notified once per grant or revoke.
     */
    fun addListener(listener: BillingListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: BillingListener?) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Grants premium without any store check or purchase.
     */
    fun forceGrantPremium() {
        grantPremium()
    }

    /**
     * Token of the last completed one-time purchase seen by queryPurchasesForType.
     * retryPendingConsume uses it.
     */
    private var pendingPurchaseToken: String? = null

    fun retryPendingConsume() {
        pendingPurchaseToken?.let { token ->
            consumePurchase(token)
        }
    }

    /**
     * Consumes with a no-op listener, so the result is not reported.
     */
    fun consumePurchase(purchaseToken: String) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val listener =
            ConsumeResponseListener { _, _ -> }
        billingClient?.consumeAsync(params, listener)
    }

    /**
     * An empty result revokes and returns before the response code is checked. A completed
     * purchase is acknowledged if needed and grants premium; any other state calls revokePremium.
     * Because revokePremium acts only while premiumFlag is false, a subscription found by one
     * query is not undone by an empty result from the other.
     */
    private fun queryPurchasesForType(productType: String) {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
            Log.d("ttt", "queryPurchasesAsync")
            if (purchases.isEmpty()) {
                revokePremium()
                return@queryPurchasesAsync
            }
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (productType == BillingClient.ProductType.INAPP) {
                            pendingPurchaseToken = purchase.purchaseToken
                        }
                        if (!purchase.isAcknowledged) {
                            acknowledgePurchase(purchase)
                        }
                        grantPremium()
                    } else revokePremium()
                }
            }
        }
    }

    /**
     * Reads the sale JSON from remote config and turns the sale on only when has_sale is true,
     * sale_time is at least an hour away, and both sale ids are non-empty. For example, a
     * sale_time of now + 7,200 s gives 7,200,000 ms, which is at least 3,600,000, so the sale
     * applies. Any missing field or parse error falls through and sets onSale to false.
     */
    fun checkSaleStatus() {
        try {
            val jsonObject = JSONObject(RemoteConfigUtils.getSaleInfo())
            val hasSale = jsonObject.getBoolean("has_sale")
            if (hasSale) {
                // sale_time is read in seconds and converted to milliseconds before comparing with
                // the clock.
                val saleTimeMillis = jsonObject.getLong("sale_time") * 1000
                val currentTime = System.currentTimeMillis()
                if (saleTimeMillis - currentTime >= ONE_HOUR_MILLIS) {
                    val saleInGooglePlayLifetime = jsonObject.getString("id_lifetime")
                    val saleInGooglePlaySub = jsonObject.getString("id_subs")
                    if (!TextUtils.isEmpty(saleInGooglePlayLifetime) && !TextUtils.isEmpty(
                            saleInGooglePlaySub
                        )
                    ) {
                        lifetimeSaleId = saleInGooglePlayLifetime
                        subsSaleId = saleInGooglePlaySub
                        onSale.set(true)
                        // Loads the sale products so the sale prices and purchases can be
                        // resolved.
                        queryProductDetails(lifetimeSaleId, BillingClient.ProductType.INAPP)
                        queryProductDetails(subsSaleId, BillingClient.ProductType.SUBS)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        onSale.set(false)
    }

    /**
     * Returns true once a flow is launched. An unknown id shows a toast and reconnects, which
     * reloads the product details for the next try.
     */
    private fun purchaseProduct(activity: Activity, productId: String): Boolean {
        if (productDetailsMap.containsKey(productId)) {
            val productDetails = productDetailsMap[productId]
            if (productDetails != null) {
                launchBillingFlow(activity, productDetails)
                return true
            }
        } else {
            appContext?.let {
                Toast.makeText(it, it.getString(R.string.product_not_found), Toast.LENGTH_SHORT)
                    .show()
            }

            reinitialize(activity.applicationContext)
        }

        return false
    }

    /**
     * Looks for a promotional offer (offer id set) on the requested base plan first, then falls
     * back to the plain base plan. Returns false if neither exists or the product is not loaded
     * yet.
     */
    private fun purchaseSubscription(
        activity: Activity,
        productId: String,
        offerPeriod: String
    ): Boolean {
        if (productDetailsMap.containsKey(productId)) {
            val productDetails = productDetailsMap[productId]
            if (productDetails != null) {
                val offers = productDetails.subscriptionOfferDetails
                if (offers != null) {
                    offers.forEach {
                        if (offerPeriod == it.basePlanId && it.offerId != null) {
                            launchBillingFlow(activity, productDetails, it.offerToken)
                            return true
                        }
                    }
                    offers.forEach {
                        if (offerPeriod == it.basePlanId) {
                            launchBillingFlow(activity, productDetails, it.offerToken)
                            return true
                        }
                    }
                }
            }
        } else {
            appContext?.let {
                Toast.makeText(it, it.getString(R.string.product_not_found), Toast.LENGTH_SHORT)
                    .show()
            }

            reinitialize(activity.applicationContext)
        }
        return false
    }

    /**
     * Clears only the flag; the sale ids stay as they were.
     */
    fun clearSaleFlag() {
        onSale.set(false)
    }

    /**
     * Builds a client with a no-op purchases listener and no retry on disconnect. It only checks
     * existing purchases, so grants here come from queryPurchasesForType alone.
     */
    fun initializeClient(context: Context) {
        connectionState.set(STATE_PENDING)
        appContext = context
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { _, _ -> }
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connectionState.set(STATE_CONNECTED)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchasesForType(BillingClient.ProductType.INAPP)
                    queryPurchasesForType(BillingClient.ProductType.SUBS)
                }
            }

            override fun onBillingServiceDisconnected() {
                connectionState.set(STATE_ERROR)
            }
        })
    }
}
