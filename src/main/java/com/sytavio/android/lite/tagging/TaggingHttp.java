/*
 * Runs a request through a Caller and turns each failure into HttpStatusException or
 * UnauthorizedException, both unchecked because the method declares none.
 */
package com.sytavio.android.lite.tagging;

import okhttp3.Request;
import okhttp3.Response;

import com.sytavio.android.lite.store.UnauthorizedException;
import com.sytavio.http.ApiException;
import com.sytavio.http.Caller;
import com.sytavio.http.ResponseException;

import java.io.IOException;

public final class TaggingHttp {
   public static <T> T executeRequest(Caller caller, Request request, String errorMessage, Class<T> type) {
      try {
         return caller.executeAs(request, type);
      } catch (ResponseException e) {
         Response response = e.response;
         int statusCode = response.code();
         // For example, this gives "Tagging failed code 500".
         String requestFailMsg = errorMessage + " code " + statusCode;
         switch(statusCode) {
         case 456:
            HttpStatusException tagEx = new HttpStatusException(requestFailMsg, e, statusCode);
            // A 456 response carrying the AMP key header becomes an UnauthorizedException, and the
            // prepared tagEx is dropped. A 456 response without that header is thrown as tagEx.
            if(response.code() == 456 && response.header("X-Shazam-AMPKey") != null) {
               throw new UnauthorizedException("Request unauthorized: Auth token expired?");
            }

            throw tagEx;
         default:
            throw new HttpStatusException(requestFailMsg, e, statusCode);
         }
      } catch (ApiException | IOException e) {
         // Transport and API errors have no response, so the exception keeps the plain message and
         // is built without a status code.
         throw new HttpStatusException(errorMessage, e);
      }
   }
}
