/*
 * Builds DefaultCoreServices from the database and caller that CoreDependencies supplies, passing
 * one static lock object that every created instance shares.
 */
package com.sytavio.app.di.factory;

import com.sytavio.android.core.CoreServices;
import com.sytavio.android.core.DefaultCoreServices;

final class CoreFactory {

    private static final Object lock = new Object();

    /**
     * Creates the core services.
     */
    static CoreServices create() {
        return new DefaultCoreServices(lock, CoreDependencies.database(), CoreDependencies.caller());
    }
}
