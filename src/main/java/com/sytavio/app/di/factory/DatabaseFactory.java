/*
 * Builds a DatabaseHelper for a fixed file name, taking the Context from AppContextHolder at the
 * moment create is called.
 */
package com.sytavio.app.di.factory;

import com.sytavio.android.data.db.DatabaseHelper;
import com.sytavio.app.di.AppContextHolder;

final class DatabaseFactory {

    /**
     * Creates the guaranteed request database.
     */
    static DatabaseHelper create() {
        return new DatabaseHelper(AppContextHolder.context, "guaranteed_requests.db");
    }
}
