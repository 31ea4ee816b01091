/*
 * Accumulates 16-bit PCM audio into a SigX signature, counting the milliseconds fed and keeping a
 * 32-value spectrum snapshot. A producer calls feed, which passes the audio to SigX, advances
 * durationMs and wakes any waiters. A consumer blocks in awaitSignature until enough audio has
 * arrived, then reads the signature and the duration. cancel wakes the waiter so that it throws
 * InterruptedException, and reset prepares the object for reuse. The instance monitor guards all
 * state and is also the object used for wait and notifyAll.
 */
package com.sytavio.android.d.background;

import android.content.Context;
import android.util.Log;

import com.sytavio.sig.NativeLibrary;
import com.sytavio.sig.SampleRate;
import com.sytavio.sig.ShazamSigX;
import com.sytavio.sig.Signature;
import com.sytavio.sig.error.ResultException;

public final class SignatureAccumulator implements SignatureSource {
   private final float[] spectrum = new float[32];
   /**
    * This buffer is static, so one 262144-int spectral output buffer is shared by every instance,
    * and each constructor registers it with its own SigX.
    */
   private static final int[] spectrumBuffer = new int[262144];
   private final int sampleRate;
   private final ShazamSigX sigX;
   long durationMs;
   private boolean cancelled;

   public SignatureAccumulator(Context context, SampleRate sampleRate) throws SignatureException {

      Signature diagnostics = NativeLibrary.getLibraryLoadingDiagnostics();

      try {
         // The library is loaded through ReLinker only when the key is non-null and non-empty, and
         // any Throwable, including an Error, becomes a SignatureException.
         if(diagnostics.key != null && !diagnostics.key.isEmpty()) {
            com.getkeepsafe.relinker.ReLinker.loadLibrary(context, diagnostics.value);
         }
      } catch (Throwable t) {
         throw new SignatureException(t);
      }

      this.sampleRate = sampleRate.getHz();
      this.sigX = new ShazamSigX(sampleRate);

      this.sigX.setupSpectralOutput(4, 1, 4096L, spectrumBuffer);
   }

   private synchronized void loadSpectrumFrame(long spectralFrameIndex) {
      // This picks the frame midway between the frame that was current before the last flow and
      // the current one. Subtraction binds tighter than the shift, so a start of 10 and a current
      // frame of 16 give (6 >> 1) + 10 = 13.
      long frameIndex = (this.sigX.getCurrentSpectralFrameIndex() - spectralFrameIndex >> 1) + spectralFrameIndex;
      int outputBufferIndex = this.sigX.getSpectralFrameIndex(frameIndex);

      for(int i = 0; i < this.spectrum.length; ++i) {
         this.spectrum[i] = spectrumBuffer[outputBufferIndex + i] / 32767.0F;
      }

   }

   final synchronized void feed(byte[] buffer, int size) {
      long spectralFrameIndex = this.sigX.getCurrentSpectralFrameIndex();
      // There are two bytes per sample, so 3200 bytes at 16000 Hz give 1600 samples and 100 ms.
      // Integer division drops any remainder on each call.
      long offsetMs = size / 2 * 1000 / this.sampleRate;
      this.durationMs += offsetMs;

      try {
         this.sigX.flow(buffer, size / 2);
         this.loadSpectrumFrame(spectralFrameIndex);
      } catch (ResultException t) {
         Log.e("SignatureAccumulator", "unable to flow into SigX", t);
      }

      this.notifyAll();
   }

   public final synchronized byte[] getSignature() {
      byte[] result;

      try {
         result = this.sigX.getSignature();
      } catch (ResultException t) {
         Log.e("SignatureAccumulator", "Error getting signature", t);
         result = new byte[0];
      }

      return result;
   }

   public final synchronized long getDurationMs() {
      return this.durationMs;
   }

   /*Waits until minDurationMs of audio has been fed; feed and cancel wake it, and a cancel throws.*/
   public final synchronized void awaitSignature(int minDurationMs, int maxDurationMs) throws InterruptedException {
      while(this.durationMs < minDurationMs) {
         this.checkCancelled();
         this.wait();
      }
   }

   /*Resets SigX and clears the cancel flag so that the accumulator can continue to be used*/
   public final synchronized void reset() {
      try {
         this.sigX.reset();
         this.cancelled = false;
      } catch (ResultException t) {
         Log.e("SignatureAccumulator", "unable to reset SigX", t);
      }

      // The counter is cleared even if the SigX reset fails, while cancelled stays set in that
      // case.
      this.durationMs = 0L;
   }

   /*Marks the accumulator as cancelled and wakes up waiting threads.*/
   public final synchronized void cancel() {
      this.cancelled = true;
      this.durationMs = 0L;
      this.notifyAll();
   }

   final void checkCancelled() throws InterruptedException {
      if(this.cancelled) {
         throw new InterruptedException();
      }
   }
}
