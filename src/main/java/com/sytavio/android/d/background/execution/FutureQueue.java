/*
 * A LinkedBlockingQueue of futures whose add accepts only futures that isResultReady reports as
 * finished with a non-null result. Any other future makes add return false and is not queued.
 */
package com.sytavio.android.d.background.execution;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

final class FutureQueue<E> extends LinkedBlockingQueue<Future<E>> {
   private final FutureValidator<E> validator;

   FutureQueue(FutureValidator<E> validator) {
      this.validator = validator;
   }

   @Override
   public final boolean add(Future<E> e) {
      return FutureValidator.isResultReady(e) && super.add(e);
   }
}
