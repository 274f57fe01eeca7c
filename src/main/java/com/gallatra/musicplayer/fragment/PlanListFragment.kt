/*
 * Shows the premium purchase screen: three plans, a purchase button whose label follows the
 * selected plan, an optional sale badge with a countdown, and the member view shown once premium
 * is owned. The fragment registers with the BillingManager singleton in onViewCreated and
 * unregisters in onDestroyView, so onPremiumGranted can arrive at any point between the two. Sale
 * data is read in onViewCreated, which sets saleEndTime before onStart starts the countdown from
 * it. onStop cancels the timer, and each later onStart builds a new one.
 */
package com.gallatra.musicplayer.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.binding.FragmentPremiumBinding
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.MyApplication
import com.gallatra.musicplayer.ads.AdsFacade
import com.gallatra.musicplayer.adapter.VipPlanAdapter
import com.gallatra.musicplayer.iap.BillingManager
import com.gallatra.musicplayer.model.VipPlanItem
import com.gallatra.musicplayer.utils.RemoteConfigUtils
import org.json.JSONObject
import java.util.Locale

class PlanListFragment : Fragment(), BillingManager.BillingListener {

    private lateinit var binding: FragmentPremiumBinding
    private lateinit var planAdapter: VipPlanAdapter
    /**
     * Null until a sale countdown starts. It is replaced on every onStart while a sale is active,
     * and the previous timer was already cancelled in onStop.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Sale end in epoch milliseconds, taken from the remote sale_time in seconds. It stays 0 when
     * no sale is active.
     */
    private var saleEndTime: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPremiumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the looping animations and detaches from billing callbacks, so that no callback
        // reaches this binding once the view is destroyed.
        binding.layoutFreeTrial.clearAnimation()
        binding.ivRun.clearAnimation()
        BillingManager.getInstance().removeListener(this)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Ownership is checked again on every start, so the member view appears even if no
        // listener callback was received.
        if (MyApplication.isUnlocked()) {
            onPremiumGranted()
        }
        if (BillingManager.getInstance().isSaleActive) {
            startSaleCountdown()
        }
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val billing = BillingManager.getInstance()
        billing.addListener(this)

        setupPlans()
        updateTrialButtonText()

        if (!MyApplication.isUnlocked()) {
            // Shake animations start 500 ms after layout and only for users without premium.
            // startShakeAnimations checks isAdded again because the fragment may be detached by
            // the time the post runs.
            Handler(Looper.getMainLooper()).postDelayed({ startShakeAnimations() }, 500)
        }

        binding.btnFreeTrial.setOnClickListener { onPlanButtonClick(it) }
        binding.btnClose.setOnClickListener { onCloseButtonClick(it) }

        if (billing.isSaleActive) {
            // The sale info must be JSON with sale_off and sale_time keys, and a missing key or
            // malformed text throws JSONException here. sale_time is in seconds, so 100 becomes
            // 100000 ms, and a sale_off of "50%" is shown as "-50%".
            val saleInfo = JSONObject(RemoteConfigUtils.getSaleInfo())
            val saleOff = saleInfo.getString("sale_off")
            saleEndTime = saleInfo.getLong("sale_time") * 1000
            binding.tvSaleOff.text = String.format(Locale.getDefault(), "-%s", saleOff)
            binding.tvSaleOff.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.animation_shake
                )
            )
        } else {
            binding.saleOff.visibility = View.INVISIBLE
        }
    }


    private fun startShakeAnimations() {
        if (!isAdded || context == null) return
        binding.layoutFreeTrial.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.anim_shake
            )
        )
        binding.ivRun.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_run))
    }

    private fun onPlanButtonClick(view: View?) {
        // The adapter's selected plan chooses the purchase flow. Any other value does nothing.
        when (planAdapter.getSelectedPlanType()) {
            VipPlanItem.PlanType.MONTHLY -> BillingManager.getInstance()
                .purchaseMonthly(requireActivity())

            VipPlanItem.PlanType.YEARLY -> BillingManager.getInstance()
                .purchaseYearly(requireActivity())

            VipPlanItem.PlanType.LIFETIME -> BillingManager.getInstance()
                .purchaseLifetime(requireActivity())

            else -> {}
        }
    }

    private fun onCloseButtonClick(view: View?) {
        finishWithAd()
    }

    private fun updateTrialButtonText() {
        // The label depends only on whether BillingManager reports an intro offer. While the
        // lifetime plan is selected, the adapter callback in setupPlans overrides it with the
        // continue text.
        if (BillingManager.getInstance().hasIntroOffer()) {
            binding.tvFreeTrial.setText(R.string._3_days_free_trial)
        } else {
            binding.tvFreeTrial.setText(R.string.txt_continue)
        }
    }

    private fun setupPlans() {
        val billing = BillingManager.getInstance()
        val onSale = billing.isSaleActive
        // Plans are listed as monthly, yearly, then lifetime, and each carries the sale flag and
        // its sale price. The lifetime entry uses the list price as its base and getLifetimePrice
        // as its sale price.
        val plans: MutableList<VipPlanItem> = ArrayList<VipPlanItem>().apply {
            add(
                VipPlanItem(
                    VipPlanItem.PlanType.MONTHLY,
                    billing.getMonthlyPrice(), 0, onSale, billing.getMonthlySalePrice()
                )
            )
            add(
                VipPlanItem(
                    VipPlanItem.PlanType.YEARLY,
                    billing.getYearlyPrice(),
                    50, onSale, billing.getYearlySalePrice()
                )
            )
            add(
                VipPlanItem(
                    VipPlanItem.PlanType.LIFETIME,
                    billing.getLifetimeListPrice(), 0, onSale, billing.getLifetimePrice()
                )
            )
        }
        // The selection callback keeps the button text in step with the chosen plan. Lifetime
        // always reads continue, and the other plans fall back to the intro-offer check.
        planAdapter = VipPlanAdapter(
                requireContext(),
                plans
        ) { type: VipPlanItem.PlanType ->
            if (type == VipPlanItem.PlanType.LIFETIME) {
                binding.tvFreeTrial.setText(R.string.txt_continue)
            } else {
                updateTrialButtonText()
            }
        }
        binding.rvVipPlan.adapter = planAdapter
    }

    private fun startSaleCountdown() {
        // Remaining time is the sale end minus now, shortened by a further 3,600,000 ms (one
        // hour). If the result is zero or negative, CountDownTimer goes straight to onFinish
        // without ticking.
        val timeOfLeft = saleEndTime - System.currentTimeMillis() - 3600000 // trừ giờ

        countDownTimer = object : CountDownTimer(timeOfLeft, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Splits the remaining time into fields. For example, 90,061,000 ms is 90061 s,
                // which gives 1 day, 1 hour, 1 minute and 1 second.
                val totalSeconds = millisUntilFinished / 1000
                val seconds = totalSeconds % 60
                val minutes = totalSeconds / 60 % 60
                val hours = totalSeconds / (60 * 60) % 24
                val days = totalSeconds / (60 * 60 * 24)

                // Once the day count reaches 0, the day field and divider are hidden. This timer
                // never shows them again, because the count only falls.
                if (days == 0L) {
                    binding.layoutDays.visibility = View.GONE
                    binding.dayDivider.visibility = View.GONE
                } else {
                    binding.tvDay.text = String.format(Locale.getDefault(), "%02d", days)
                }
                binding.tvHour.text = String.format(Locale.getDefault(), "%02d", hours)
                binding.tvMinute.text = String.format(Locale.getDefault(), "%02d", minutes)
                binding.tvSecond.text = String.format(Locale.getDefault(), "%02d", seconds)
            }

            override fun onFinish() {
                binding.saleOff.visibility = View.INVISIBLE
                // Refresh plans to remove sale prices
                val billing = BillingManager.getInstance()
                // The sale flag is cleared before the plans are rebuilt. The new plans use the
                // shorter constructor forms with no sale flag or sale price, and replace the
                // adapter's items.
                billing.clearSaleFlag()
                val freshPlans: MutableList<VipPlanItem> = ArrayList<VipPlanItem>().apply {
                    add(
                        VipPlanItem(
                            VipPlanItem.PlanType.MONTHLY,
                            billing.getMonthlyPrice()
                        )
                    )
                    add(
                        VipPlanItem(
                            VipPlanItem.PlanType.YEARLY,
                            billing.getYearlyPrice(), 50
                        )
                    )
                    add(
                        VipPlanItem(
                            VipPlanItem.PlanType.LIFETIME,
                            billing.getLifetimeListPrice()
                        )
                    )
                }
                planAdapter.updateItems(freshPlans)
            }
        }.start()
    }

    fun finishWithAd() {
        // The host activity is finished first, then an interstitial is requested with that
        // activity and the current unlock state.
        activity?.finish()
        AdsFacade.showInterstitial(activity, null, MyApplication.isUnlocked())
    }

    override fun onPremiumGranted() {
        // The ready flag is set even when the fragment is detached. View changes run only while
        // isAdded, because this can be called from onStart or from a billing callback.
        MyApplication.setReady(true)
        if (isAdded) {
            binding.groupIapOffer.visibility = View.GONE
            binding.saleOff.visibility = View.INVISIBLE
            binding.groupBecomeVipMember.visibility = View.VISIBLE
            binding.layoutFreeTrial.clearAnimation()
            binding.ivRun.clearAnimation()
        }
    }

    override fun onPremiumRevoked() {
    }
}
