/*
 * Fixes the start order for binding-backed screens. binding is lateinit and is assigned only when
 * inflation succeeds, so subclasses can read it in setupViews but not in onInitFailed.
 */
package com.gallatra.musicplayer.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Base of the binding-backed screens: onCreate inflates the binding, shows its root and then lets
 * the subclass wire its views. If the layout cannot be built, onInitFailed runs instead.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    protected lateinit var binding: VB

    abstract fun inflateBinding(): VB

    abstract fun onInitFailed()

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = inflateBinding()
            setContentView(binding.root)
        } catch (e: Exception) {
            Log.e("BaseActivity", "init failed", e)
            onInitFailed()
            // Returning here skips setupViews, whose view code would otherwise read an unassigned
            // binding and throw.
            return
        }
        setupViews()
    }
}
