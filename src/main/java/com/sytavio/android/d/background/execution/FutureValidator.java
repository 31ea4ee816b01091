/*
 * A Filter that passes futures that are not cancelled and completed with a non-null result.
 * Because get() waits for completion, checking a pending future blocks the caller, and any
 * exception from get yields false.
 */
package com.sytavio.android.d.background.execution;

import com.sytavio.common.util.Filter;

import java.util.concurrent.Future;

final class FutureValidator<E> implements Filter {
   @Override
   public final boolean accept(Object future) {
      return isResultReady((Future) future);
   }

   public static <E> boolean isResultReady(Future<E> future) {
      try {
         return !future.isCancelled() && future.get() != null && future.isDone();
      } catch (Exception e) {
         return false;
      }
   }
}
