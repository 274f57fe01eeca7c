// Stand-in for com.tbruyelle.rxpermissions3.RxPermissions (RxPermissions for RxJava 3, served only outside
// Maven Central): a small working replacement with the members the app calls. request() asks Android for
// the runtime permissions through a headless fragment of the given activity or fragment and emits true
// once when all are granted, false otherwise.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.AsyncSubject;

/**
 * Lacks the real class's requestEach, ensure, isGranted, isRevoked and setLogging; only request()
 * is offered.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.context = fragment.requireContext();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /** Emits true once if every permission is (or becomes) granted, false once otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(permissions)) {
                return Observable.just(true);
            }
            AsyncSubject<Boolean> result = AsyncSubject.create();
            requestFragment().request(permissions, result);
            return result;
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RequestFragment requestFragment() {
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    /** Headless fragment that owns the system permission request and hands its answer on. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        @Nullable
        private AsyncSubject<Boolean> pending;

        public RequestFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @SuppressWarnings("deprecation")
        void request(String[] permissions, AsyncSubject<Boolean> result) {
            // The real library keeps a subject per permission and answers overlapping requests
            // together, rather than failing the earlier one as here.
            if (pending != null) {
                // Only one request runs at a time; an earlier one that is still open is answered no.
                pending.onNext(false);
                pending.onComplete();
            }
            pending = result;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) return;
            // An empty answer means the request was interrupted; that counts as not granted.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            AsyncSubject<Boolean> subject = pending;
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
