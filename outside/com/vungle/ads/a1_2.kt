/*
 * Forwards its arguments to p0_2, with a new c_2 as default config, and builds a b1_2 from the
 * context.
 */
package com.vungle.ads

import android.content.Context

public class a1_2
public constructor(
    context: Context,
    placementId: String,
    adConfig: c_2 = c_2(),
) : p0_2(context, placementId, adConfig) {
    override fun constructAdInternal(context: Context): b1_2 {
        return b1_2(context)
    }
}
