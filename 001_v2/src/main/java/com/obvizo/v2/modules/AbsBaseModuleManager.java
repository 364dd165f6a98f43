/*
 * Installs a named dynamic feature module through Play Core split install and reaches its code by
 * reflectively creating one cached instance of a bridge class, typed as T. The constructor posts
 * initializeModule to the main looper, which resets both LiveData flags and calls installModule.
 * installModule asks for an install only when the module is missing and still marked installable.
 * When the install task completes, both flags are set from a fresh installed check.
 */
package com.obvizo.v2.modules;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public abstract class AbsBaseModuleManager<T> {

    private static final String TAG = AbsBaseModuleManager.class.getSimpleName();

    /**
     * Static, so every subclass shares it, and each construction replaces it.
     */
    private static SplitInstallManager splitInstallManager;
    /**
     * Lazily filled by instantiateBridgetImplementation and then reused for later calls.
     */
    private T mBridgetImplementationInstance;

    private MutableLiveData<Boolean> mIsInstalled;
    private MutableLiveData<Boolean> mIsInstallable;

    protected AbsBaseModuleManager() {
        splitInstallManager = SplitInstallManagerFactory.create(GBApplication.getAppContext());
        mIsInstalled = new MutableLiveData<>();
        mIsInstallable = new MutableLiveData<>();
        // Module initialization runs on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initializeModule();
            }
        });
    }

    private void initializeModule() {
        mIsInstalled.setValue(false);
        mIsInstallable.setValue(true);
        installModule();
    }

    public void installModule() {
        mIsInstalled.setValue(isModuleInstalled());
        // Unboxing requires that initializeModule has already set both values, so a call before
        // the posted runnable runs would fail.
        if (!mIsInstalled.getValue() && mIsInstallable.getValue()) {
            splitInstallManager.startInstall(SplitInstallRequest.newBuilder().addModule(getModuleName()).build())
                    .addOnCompleteListener(
                            new OnCompleteListener<Integer>() {
                                @Override
                                public void onComplete(Task<Integer> task) {
                                    mIsInstalled.setValue(isModuleInstalled());
                                    // A finished task that still leaves the module missing sets
                                    // installable to false, so later installModule calls stop
                                    // asking for an install.
                                    mIsInstallable.setValue(isModuleInstalled());
                                }
                            });
        }
    }

    private boolean isModuleInstalled() {
        for (String module : splitInstallManager.getInstalledModules()) {
            if (module.equalsIgnoreCase(getModuleName())) {
                return true;
            }
        }
        // Fallback: when the installed list lacks the name, the module counts as installed if the
        // bridge class can be created.
        return getBridgeImplementation() != null;
    }

    protected abstract String getModuleName();

    protected abstract String getBridgeClassName();

    public T getBridgeImplementation() {
        T bridgeImplementation;
        try {
            bridgeImplementation = instantiateBridgetImplementation();
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
            bridgeImplementation = null;
        }
        return bridgeImplementation;
    }

    private T instantiateBridgetImplementation() throws Exception {
        if (mBridgetImplementationInstance == null) {
            // newInstance needs an accessible no-argument constructor, and the cast to T is
            // unchecked.
            mBridgetImplementationInstance = (T) Class.forName(
                    getBridgeClassName()).newInstance();
        }
        return mBridgetImplementationInstance;
    }

    public boolean isInstallable() {
        // The null check gives false before initializeModule has set a value.
        return mIsInstallable.getValue() != null && mIsInstallable.getValue();
    }

    /**
     * This should be called in background because this method instantiate the instance of the implementation.
     */
    public boolean isModuleActivated() {
        // Installable alone is enough to try creating the bridge, and any failure there yields
        // false.
        if (isInstallable() || isModuleInstalled()) {
            try {
                return instantiateBridgetImplementation() != null;
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage(), e);
                return false;
            }
        }
        return false;
    }

}
