package com.sytavio.android.lite.cache;

public final class ServiceProvider {
    /** The tagging module of the current application; it makes the Tagger of each tap. */
    public static ShazamModule provideServices() {
        // Null until ShazamModule.initializeTagging has succeeded.
        return ShazamModule.provideShazamModule();
    }
}
