/*
 * Implements TagService over HTTP: it tags live audio, resends stored signatures, registers the
 * client and fetches remote configuration, all through a Caller and TaggingHttp.executeRequest.
 * For a live tag the JSON body is produced lazily: the Callable blocks on the SignatureSource
 * until enough audio is recorded and only then reads the signature and the duration. Request
 * fields come from ClientInfo, URLs and the auth header come from ConfigSource, and JSON
 * conversion is done by the BodyConverter. HTTP failures arrive as HttpStatusException or
 * UnauthorizedException and are mapped to TagException, RegistrationException,
 * ConfigurationException or ForbiddenException.
 */
package com.sytavio.android.lite.tagging;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import com.sytavio.android.d.background.SignatureSource;
import com.sytavio.android.lite.analytics.RecognitionSession;
import com.sytavio.android.lite.store.ClientInfo;
import com.sytavio.android.lite.store.ConfigSource;
import com.sytavio.android.lite.store.ConfigValues;
import com.sytavio.android.lite.store.ConfigurationException;
import com.sytavio.android.lite.store.ErrorResult;
import com.sytavio.android.lite.store.ForbiddenException;
import com.sytavio.android.lite.store.RegistrationException;
import com.sytavio.android.lite.store.SubmittableMatch;
import com.sytavio.android.lite.store.SubmittableNoMatch;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.TagException;
import com.sytavio.android.lite.store.TagService;
import com.sytavio.android.lite.store.UnauthorizedException;
import com.sytavio.android.lite.store.UnsubmittedTag;
import com.sytavio.android.lite.domain.store.json.request.config.AppInfo;
import com.sytavio.android.lite.domain.store.json.request.config.ConfigRequest;
import com.sytavio.android.lite.domain.store.json.request.config.ConfigRequestEnvironment;
import com.sytavio.android.lite.domain.store.json.request.config.DeviceInfo;
import com.sytavio.android.lite.signature.json.SignaturePayload;
import com.sytavio.android.lite.signature.json.TagRequest;
import com.sytavio.android.lite.domain.store.json.response.config.ConfigResponse;
import com.sytavio.android.lite.domain.store.json.response.config.ConfigResponseDefaults;
import com.sytavio.android.lite.domain.store.json.response.config.ConfigResponseEnvelope;
import com.sytavio.android.lite.domain.store.json.response.config.ConfigResponseSettings;
import com.sytavio.android.lite.domain.store.json.response.registration.RegistrationResponse;
import com.sytavio.android.lite.domain.store.json.response.tag.TaggingResponse;
import com.sytavio.http.BodyConverter;
import com.sytavio.http.Caller;
import com.sytavio.http.ContentType;
import com.sytavio.http.ConvertingRequestBody;
import com.sytavio.json.ConversionException;

import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class TaggingApiClient implements TagService {
   /**
    * A zero-length body with no media type, needed because OkHttp refuses a POST request without a
    * body.
    */
   private static final RequestBody EMPTY_BODY = RequestBody.create(null, "".getBytes(Util.UTF_8));
   private final BodyConverter transport;
   private final SignatureSource accumulator;
   private final Caller client;
   private final RecognitionSession session;
   private final ClientInfo tagContext;
   private final ConfigSource endpoints;
   /**
    * The registration and config URLs are fixed at construction, while the tag URL and the auth
    * token are read from endpoints on every request.
    */
   private final URL registrationUrl;
   private final URL configUrl;

   public TaggingApiClient(BodyConverter transport, ConfigSource endpoints, SignatureSource accumulator, Caller client, RecognitionSession session, ClientInfo tagContext) {
      this.transport = transport;
      this.endpoints = endpoints;
      this.registrationUrl = endpoints.getRegisterUrl();
      this.configUrl = endpoints.getConfigureUrl();
      this.accumulator = accumulator;
      this.client = client;
      this.session = session;
      this.tagContext = tagContext;
   }

   /**
    * A response with matches becomes a match. Without matches, an error code gives an ErrorResult
    * carrying that code, and otherwise the result is a no-match for the tag id.
    */
   private static SubmittableResult toResult(TaggingResponse response) {
      return response.matches == null?(response.errorCode != null?new ErrorResult(response.tagId, response.errorCode.intValue()):new SubmittableNoMatch(response.tagId)):new SubmittableMatch(response);
   }

   private static String statusMessage(int statusCode) {
      // This formats with the default locale, so 404 gives "Received status code 404".
      return String.format(Locale.getDefault(), "Received status code %d", statusCode);
   }

   @Override
   public final SubmittableResult tag(final int sampleCount, String trackId) throws TagException {
      try {

         // A one-element holder, because the anonymous Callable can only capture effectively final
         // locals but must hand the duration back to this method.
         final long[] durations = new long[1];

         // The signature is read only when the request body is written
         Callable callable = new Callable() {
            @Override
            public final Object call() throws InterruptedException {
               // sampleCount is passed as both the minimum and the maximum in milliseconds. The
               // wait ends once that much audio has been fed, and with SignatureAccumulator it
               // throws InterruptedException after cancel.
               TaggingApiClient.this.accumulator.awaitSignature(sampleCount, sampleCount);

               byte[] signature = TaggingApiClient.this.accumulator.getSignature();
               long duration = TaggingApiClient.this.accumulator.getDurationMs();

               durations[0] = duration;

               // The timestamp and time zone are taken when the body is written, not when tag is
               // called.
               return new TagRequest(TaggingApiClient.this.tagContext.getCurrentTimeMillis(),
                     TaggingApiClient.this.tagContext.getTimeZoneId(),
                     new SignaturePayload(signature, duration));
            }
         };

         RequestBody body = new ConvertingRequestBody(this.transport, ContentType.APPLICATION_JSON.mediaType, callable);

         Request tagRequest = (new Request.Builder()).url(this.endpoints.getTagUrl(trackId)).header("X-Shazam-AMPKey", this.endpoints.getAuthToken()).method("POST", body).build();

         // The session's tag window opens just before the request and is closed in the finally
         // block on every path, including failures.
         this.session.markTagStart();

         TaggingResponse tagResponse = TaggingHttp.executeRequest(this.client, tagRequest, "Tagging failed", TaggingResponse.class);
         // Runs after the request is executed, so the callback has written the duration.
         this.session.setSignatureDuration(durations[0]);
         SubmittableResult result = toResult(tagResponse);

         return result;
      } catch (HttpStatusException statusException) {
         // A non-200 status becomes a TagException naming the code. An exception that reports 200
         // falls out of the try and reaches the generic failure below.
         if(statusException.statusCode != 200) {
            throw new TagException(statusMessage(statusException.statusCode), statusException);
         }
      } catch (UnauthorizedException unauthorizedException) {
         throw new TagException("Failed to tag", unauthorizedException);
      } finally {
         this.session.markTagEnd();
      }

      // This is reached only when an HttpStatusException carried status 200.
      throw new TagException("Failed to tag");
   }

   @Override
   public final SubmittableResult submit(UnsubmittedTag tagToSend) throws TagException {
      try {
         long duration = tagToSend.durationMs;
         byte[] signature = tagToSend.signature;
         // Unlike tag, the body is converted eagerly from the stored signature and duration, so
         // conversion errors surface here as ConversionException. The timestamp is taken at resend
         // time.
         TagRequest tagRequestBody = new TagRequest(this.tagContext.getCurrentTimeMillis(), this.tagContext.getTimeZoneId(), new SignaturePayload(signature, duration));

         RequestBody requestBody = this.transport.toRequestBody(tagRequestBody, ContentType.APPLICATION_JSON.mediaType);

         Request tagRequest = (new Request.Builder()).url(this.endpoints.getTagUrl(tagToSend.tagId)).method("POST", requestBody).header("X-Shazam-AMPKey", this.endpoints.getAuthToken()).build();

         // No session timing is recorded for resends.
         TaggingResponse tagResponse = TaggingHttp.executeRequest(this.client, tagRequest, "Could not send unsubmitted tag", TaggingResponse.class);
         SubmittableResult result = toResult(tagResponse);

         return result;
      } catch (HttpStatusException statusException) {
         // This uses the same mapping as tag, but the non-200 TagException does not keep the
         // cause.
         if(statusException.statusCode != 200) {
            throw new TagException(statusMessage(statusException.statusCode));
         }
      } catch (ConversionException conversionException) {
         throw new TagException("Failed to send unsubmitted tag", conversionException);
      } catch (UnauthorizedException unauthorizedException) {
         throw new TagException("Failed to send unsubmitted tag", unauthorizedException);
      }

      throw new TagException("Failed to send unsubmitted tag");
   }

   @Override
   public final RegistrationResponse register() throws RegistrationException {
      // Registration posts the empty body without the auth header.
      Request request = (new Request.Builder()).url(this.registrationUrl).method("POST", EMPTY_BODY).build();

      try {
         RegistrationResponse registrationResponse = TaggingHttp.executeRequest(this.client, request, "Registration failed", RegistrationResponse.class);
         return registrationResponse;
      } catch (HttpStatusException statusException) {
         // Only status failures are wrapped here, and an UnauthorizedException from executeRequest
         // propagates unchanged.
         throw new RegistrationException(statusException);
      }
   }

   @Override
   public final ConfigValues fetchConfiguration(String code) throws ConfigurationException, ForbiddenException {
      try {
         // App and device details come from ClientInfo, the SDK version is sent as a string, and
         // the platform is fixed to ANDROID.
         AppInfo appInfo = new AppInfo(this.tagContext.getPlatform(), this.tagContext.getAppVersion());
         DeviceInfo deviceInfo = new DeviceInfo("Android", String.valueOf(this.tagContext.getSdkVersion()));
         ConfigRequestEnvironment requestEnvironment = new ConfigRequestEnvironment(this.tagContext.getLocaleTag(), this.tagContext.getSimCountry(), this.tagContext.getDeviceModel(), deviceInfo);
         ConfigRequest configRequest = new ConfigRequest(code, "ANDROID", this.endpoints.getInid(), this.tagContext.getDeviceModel(), appInfo, requestEnvironment);

         RequestBody requestBody = this.transport.toRequestBody(configRequest, ContentType.APPLICATION_JSON.mediaType);

         Request request = (new Request.Builder()).url(this.configUrl).method("POST", requestBody).header("X-Shazam-AMPKey", this.endpoints.getAuthToken()).build();

         ConfigResponse configResponse = TaggingHttp.executeRequest(this.client, request, "Error getting user configuration", ConfigResponse.class);

         ConfigValues.Builder config = new ConfigValues.Builder();
         // Settings are read from the response envelope, and tagHref, the sample bounds and
         // beaconHref are copied without any fallback.
         config.mode = configResponse.getEnvelope().getSettings().mode;
         // Timeouts of 0 fall back to 10000
         ConfigResponseSettings recordingSettings = configResponse.getEnvelope().getSettings();
         config.recordingTimeoutMs = recordingSettings.recordingTimeoutMs != 0 ? recordingSettings.recordingTimeoutMs : 10000;
         ConfigResponseSettings taggingSettings = configResponse.getEnvelope().getSettings();
         config.taggingTimeoutMs = taggingSettings.taggingTimeoutMs != 0 ? taggingSettings.taggingTimeoutMs : 10000;
         config.tagHref = taggingSettings.tagHref;
         config.tagMinSampleMs = taggingSettings.tagMinSampleMs;
         config.tagMaxSampleMs = taggingSettings.tagMaxSampleMs;
         config.beaconHref = taggingSettings.beaconHref;
         ConfigResponseEnvelope response = configResponse.getEnvelope();
         // A missing defaults block is replaced by a newly constructed one, so defaultsValue takes
         // that object's initial value instead of failing.
         ConfigResponseDefaults configDefaults = response.defaults != null?response.defaults:new ConfigResponseDefaults();
         config.defaultsValue = configDefaults.value;
         return new ConfigValues(config);
      } catch (ConversionException conversionException) {
         throw new ConfigurationException("Configuration mapping failed", conversionException);
      } catch (HttpStatusException statusException) {
         int statusCode = statusException.statusCode;
         // A 403 maps to ForbiddenException without the cause, other non-200 codes give a
         // ConfigurationException naming the code, and a 200 gives a generic one.
         if(statusCode == 403) {
            throw new ForbiddenException("Resource is forbidden");
         } else if(statusCode != 200) {
            throw new ConfigurationException(statusMessage(statusCode), statusException);
         } else {
            throw new ConfigurationException("Configuration failed");
         }
      }
   }
}
