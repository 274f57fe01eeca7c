// Stand-in for com.bsoft.core.f_2 (the maker's own exit-dialog holder with a native ad, obfuscated name; not
// published and not rebuilt here). Written from MainActivity's only use: built through f_2.a_2 and kept.
// It loads no ad; the exit flow of the app is ExitAppFragment.
package com.bsoft.core;

import android.app.Activity;

public class f_2 {
    private f_2() {
    }

    /** Builder: (activity, native ad unit id, action run on exit), two flag setters l/m, build k. */
    public static class a_2 {
        public a_2(Activity activity, String nativeAdUnitId, Runnable onExit) {
        }

        public a_2 l(boolean value) {
            return this;
        }

        public a_2 m(boolean value) {
            return this;
        }

        public f_2 k() {
            return new f_2();
        }
    }
}
