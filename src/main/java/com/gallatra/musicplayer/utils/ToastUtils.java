/*
 * Thin wrappers that build a Toast from a string resource id or a literal message and show it at
 * once.
 */
package com.gallatra.musicplayer.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToastResource(Context c,int id,int duration) {
        Toast.makeText(c,id,duration).show();
    }

    public static void showToastMessage(Context c,String message,int duration) {
        Toast.makeText(c,message,duration).show();
    }
}
