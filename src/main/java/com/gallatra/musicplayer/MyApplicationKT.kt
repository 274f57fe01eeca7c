/*
 * Calls the subclass's onSetup hook right after the framework's Application.onCreate has run, so
 * start-up work sees an initialized application.
 */
package com.gallatra.musicplayer

import android.app.Application

/**
 * Application base of MyApplication: once the process starts, onCreate hands on to onSetup, which
 * subclasses override for their own start-up work.
 */
abstract class MyApplicationKT : Application() {

    override fun onCreate() {
        super.onCreate()
        onSetup()
    }

    open fun onSetup() {
    }
}
