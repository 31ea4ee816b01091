/*
 * Starts the application in this order: it publishes the instance in static holders, stores the
 * API base addresses in ConfigStore, puts the app's uncaught-exception handler ahead of the
 * previous default, registers a settings chain and then initializes tagging. The crash handler is
 * therefore in place before tagging setup runs. If tagging setup fails, a toast is shown and
 * startup is aborted.
 */
package com.sytavio.android.lite;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.sytavio.android.logging.DefaultSettings;
import com.sytavio.android.logging.DefaultSettingValue;
import com.sytavio.android.logging.EnumSettingsProvider;
import com.sytavio.android.logging.SettingKey;
import com.sytavio.android.logging.SettingsChain;
import com.sytavio.android.logging.SettingsProvider;
import com.sytavio.android.logging.SettingsRegistry;
import com.sytavio.android.d.background.TaggingException;
import com.sytavio.android.lite.reporting.ChainedExceptionHandler;
import com.sytavio.android.lite.reporting.ErrorHandler;
import com.sytavio.android.lite.reporting.ErrorReporter;
import com.sytavio.android.lite.cache.AppComponents;
import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.cache.ShazamModule;
import com.vvproduction.vpay.R;

import java.util.EnumMap;

public class ShazamLiteApplication extends Application {
   // Robolectric creates the manifest receivers between attach and onCreate, and their
   // constructors read the application.
   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      ApplicationHolder.application = this;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      ApplicationHolder.application = this;
      com.sytavio.app.di.AppContextHolder.context = this;

      ConfigStore.getInstance().put("baseUrl", "https://amp.sytavio.com");
      ConfigStore.getInstance().put("baseAuthUrl", "https://auth.sytavio.com");

      // The existing default handler is read before the new one is set, so it stays second in the
      // chain instead of being replaced.
      Thread.UncaughtExceptionHandler[] handlers = {
            AppComponents.uncaughtExceptionHandler(),
            Thread.getDefaultUncaughtExceptionHandler()};
      Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(handlers));

      SettingsProvider defaultSettings = new DefaultSettings();

      EnumMap settings = new EnumMap<>(SettingKey.class);
      settings.put(SettingKey.V, DefaultSettingValue.INSTANCE);
      settings.put(SettingKey.D, DefaultSettingValue.INSTANCE);
      settings.put(SettingKey.I, DefaultSettingValue.INSTANCE);
      settings.put(SettingKey.W, DefaultSettingValue.INSTANCE);
      ErrorReporter errorReporter = AppComponents.errorReporter();
      settings.put(SettingKey.E, new ErrorHandler(errorReporter));
      EnumSettingsProvider customSettings = new EnumSettingsProvider(settings);

      // The default settings come first in the chain, followed by the per-key map.
      SettingsChain chain = new SettingsChain(new SettingsProvider[]{defaultSettings, customSettings});

      SettingsRegistry.register(chain);

      try {
         ShazamModule.initializeTagging();
      } catch (TaggingException t) {
         // The toast is shown before the RuntimeException, which ends startup and, being uncaught,
         // reaches the chained handler installed above.
         Toast.makeText(this, R.string.initialization_error, Toast.LENGTH_SHORT).show();
         throw new RuntimeException("Could not initialize tagging SDK", t);
      }
   }

}
