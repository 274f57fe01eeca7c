/*
 * Creates the OpenGL renderer-info use case with the session repository resolved from the
 * registry. The lookup and cast happen on each invoke, and a mismatched registry entry throws
 * ClassCastException.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class OpenGLRendererInfoFactory(
    private val registry: ServicesRegistry
) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo {
        return GetAndroidOpenGLRendererInfo(
            registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository
        )
    }
}
