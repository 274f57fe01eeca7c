/*
 * Finds every binding class by listing the files ending in Binding.java in two source folders,
 * loads each class by name and inflates it by reflection with a themed activity's inflater. Every
 * exception thrown inside an inflate method is collected with its class name, so one run reports
 * all broken layouts together. A lower bound on the number of classes found keeps an empty or
 * short scan from passing.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.recorder.music.bstech.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every binding class inflates its layout: a layout that lacks a bound id or has the wrong view type fails. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so AppCompat widgets in the layouts
        // inflate against an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String pkg : new String[] {"app/binding", "databinding"}) {
            // The paths are relative to the working directory, so the test must run from the
            // module folder that holds src/main/java.
            File[] files = new File("src/main/java/" + pkg).listFiles((dir, name) -> name.endsWith("Binding.java"));
            for (File file : files) {
                // For example, databinding/ActivityIntroBinding.java gives the class name
                // databinding.ActivityIntroBinding, and files under app/binding get the
                // app.binding package.
                String name = pkg.replace('/', '.') + "." + file.getName().replace(".java", "");
                count++;
                try {
                    ViewBinding binding = inflate(Class.forName(name), inflater, new FrameLayout(activity));
                    if (binding == null || binding.getRoot() == null) failures.add(name + ": no binding or root");
                } catch (InvocationTargetException e) {
                    // bind's missing-view NullPointerException and a wrong root type's
                    // ClassCastException arrive here wrapped by reflection.
                    failures.add(name + ": " + e.getCause());
                }
            }
        }
        assertTrue("binding classes found: " + count, count >= 59);
        // Comparing with an empty list prints every failure in the assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }

    private static ViewBinding inflate(Class<?> type, LayoutInflater inflater, ViewGroup parent) throws Exception {
        for (Method m : type.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            // Prefers the three-argument inflate that takes a ViewGroup, so the root gets layout
            // parameters from a FrameLayout without being attached. A class with only the
            // one-argument form falls back to the line below.
            if (m.getName().startsWith("inflate") && p.length == 3 && p[1] == ViewGroup.class) {
                return (ViewBinding) m.invoke(null, inflater, parent, false);
            }
        }
        return (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
    }
}
