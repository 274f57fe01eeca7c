/*
 * Runs a three-page intro pager with a native ad below it, then sends the user to MainActivity.
 * setupViews wires the pager, the indicator, the first-run flag, ad loading and a mode
 * initializer. The Next button steps through the pages. On the last page it either opens
 * MainActivity at once and requests an interstitial, or first shows a loading dialog for 1500 ms.
 * The dialog is kept in a field so the delayed callback can dismiss it.
 */
package com.gallatra.musicplayer.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.btbapps.core.AdsManager
import com.btbapps.core.utils.CoreConfig
import com.btbapps.core.utils.EventTracker
import com.btbapps.core.utils.PrimaryModeInitializer
import com.btbapps.core.utils.SecondaryModeInitializer
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.MyApplication
import com.gallatra.musicplayer.adapter.IntroPagerAdapter
import com.gallatra.musicplayer.dialog.LoadingAdsDialog
import com.gallatra.musicplayer.utils.AdsUtils
import com.gallatra.musicplayer.utils.IntroPrefs
import com.gallatra.musicplayer.utils.NativeAdHelper
import databinding.ActivityIntroBinding

class IntroActivity : BaseActivity<ActivityIntroBinding>() {
    companion object {
        /**
         * Every page index derives from this value: the last page is pageCount - 1 = 2, and an
         * offscreenPageLimit of 2 keeps both other pages built.
         */
        private const val pageCount = 3

    }

    private var loadingAdsDialog: LoadingAdsDialog? = null
    override fun inflateBinding(): ActivityIntroBinding = ActivityIntroBinding.inflate(layoutInflater)

    override fun onInitFailed() {
        finish()
    }

    override fun setupViews() {
        binding.viewPager.adapter = IntroPagerAdapter()
        binding.indicator.setViewPager(binding.viewPager)
        binding.viewPager.offscreenPageLimit = pageCount - 1
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == pageCount - 1) {
                    IntroPrefs.setFirstRun(this@IntroActivity, false)
                }
                // The native ad is hidden only on the middle page (index 1); INVISIBLE keeps its
                // space, so the layout does not shift between pages.
                if (position == 1) {
                    binding.layoutNativeAd.root.visibility = View.INVISIBLE
                } else {
                    binding.layoutNativeAd.root.visibility = View.VISIBLE
                }
            }
        })
        // On a first run the pager starts at page 0 and the flag is cleared at once; later
        // launches jump straight to the last page.
        if (IntroPrefs.isFirstRun(this)) {
            IntroPrefs.setFirstRun(this, false)
        } else {
            binding.viewPager.currentItem = pageCount - 1
        }
        binding.btnNext.setOnClickListener { onNextClicked(it); }
        val shimmer = binding.layoutNativeAd.shimmerLayout
        NativeAdHelper.loadNativeAd(this, shimmer, binding.layoutNativeAd.adView, false, R.string.intro_native_ad_id)
        if (CoreConfig.isSecondaryMode()) {
            SecondaryModeInitializer.init(this);
        } else {
            PrimaryModeInitializer.init(this);
        }

        EventTracker.logEvent("on_screen_intro")
    }

    private fun onNextClicked(v: View) {
        if (binding.viewPager.currentItem < pageCount - 1) {
            binding.viewPager.currentItem += 1
        } else if (MyApplication.isAdFree() || !AdsUtils.shouldShowInterstitial()) {
            openMainActivity()
            AdsManager.showInterstitial(this, loadedAds = MyApplication.isAdFree());
        } else {
            LoadingAdsDialog().also { dialog ->
                dialog.show(supportFragmentManager, "LoadingAdsDialog")
                loadingAdsDialog = dialog
                // The delay is posted on the main looper, so onLoadingDelayEnded touches the
                // dialog and starts the activity on the UI thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    onLoadingDelayEnded()
                }, 1500)
            }
        }
    }

    private fun onLoadingDelayEnded() {
        val dialog = loadingAdsDialog
        // isAdded skips a dialog that is no longer attached, and dismissAllowingStateLoss avoids
        // an exception if the activity state was already saved.
        if (dialog != null && dialog.isAdded) {
            dialog.dismissAllowingStateLoss()
        }
        openMainActivity()
        AdsManager.showPendingInterstitial(this);
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
