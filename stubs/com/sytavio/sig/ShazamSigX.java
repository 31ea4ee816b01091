/*
 * Stand-in for the native signature library, in pure Java. The 16-bit PCM is cut into frames; the
 * spectrum of each frame (an FFT) goes into the registered output buffer as band levels, and the
 * frame's strongest frequency goes into the signature: ASCII "SIGX", the sample rate, the frame
 * count, then the dominant frequency in Hz of each frame (0 for a silent one), all big-endian.
 */
package com.sytavio.sig;

import com.sytavio.sig.error.ResultException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ShazamSigX {
    private static final int OCTAVES = 8;
    /** A frame whose peak amplitude stays below this is silent. */
    private static final int SILENCE = 500;
    private final int sampleRate;
    private final List<Integer> frequencies = new ArrayList<>();
    private int[] output;
    private int bandsPerOctave;
    private int bands;
    private int hop;
    private double[] frame;
    private int filled;
    private long frameIndex;

    public ShazamSigX(SampleRate sampleRate) {
        this.sampleRate = sampleRate.getHz();
    }

    /**
     * Each frame of frameSize samples writes bandsPerOctave levels per octave over the top eight
     * octaves into output, frame after frame, wrapping round; overlap frames start within one.
     */
    public final void setupSpectralOutput(int bandsPerOctave, int overlap, long frameSize, int[] output) {
        this.bandsPerOctave = bandsPerOctave;
        this.bands = bandsPerOctave * OCTAVES;
        this.frame = new double[(int) frameSize];
        this.hop = (int) frameSize / overlap;
        this.output = output;
    }

    public final void flow(byte[] pcm16le, int samples) throws ResultException {
        if (output == null) {
            throw fail(ResultCode.RESULT_INCORRECT_PIPELINE_STATE);
        }
        if (samples * 2 > pcm16le.length) {
            throw fail(ResultCode.RESULT_SIZE_MISMATCH);
        }
        for (int i = 0; i < samples; i++) {
            frame[filled++] = (short) (pcm16le[2 * i] & 0xff | pcm16le[2 * i + 1] << 8);
            if (filled == frame.length) {
                analyse();
                System.arraycopy(frame, hop, frame, 0, frame.length - hop);
                filled = frame.length - hop;
            }
        }
    }

    private void analyse() {
        int n = frame.length;
        double[] re = frame.clone();
        double[] im = new double[n];
        fft(re, im);
        double peak = 0;
        for (double sample : frame) {
            peak = Math.max(peak, Math.abs(sample));
        }
        // A sine of amplitude A gives a magnitude of about A * n / 2, so levels are in sample units.
        int[] level = new int[n / 2];
        int strongest = 1;
        for (int bin = 1; bin < n / 2; bin++) {
            level[bin] = (int) Math.min(32767, Math.sqrt(re[bin] * re[bin] + im[bin] * im[bin]) * 2 / n);
            if (level[bin] > level[strongest]) {
                strongest = bin;
            }
        }
        int offset = getSpectralFrameIndex(frameIndex++);
        for (int band = 0; band < bands; band++) {
            int top = 0;
            for (int bin = bandEdge(band), end = bandEdge(band + 1); bin < end; bin++) {
                top = Math.max(top, level[bin]);
            }
            output[offset + band] = top;
        }
        frequencies.add(peak < SILENCE ? 0 : strongest * sampleRate / n);
    }

    /** First FFT bin of the band; the top band ends at half the frame size. */
    private int bandEdge(int band) {
        return (int) (frame.length / 2 * Math.pow(2, (double) (band - bands) / bandsPerOctave));
    }

    /** In-place radix-2 FFT of a real frame: im starts at zero, so only re needs reordering. */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double swap = re[i];
                re[i] = re[j];
                re[j] = swap;
            }
        }
        for (int length = 2; length <= n; length <<= 1) {
            for (int start = 0; start < n; start += length) {
                for (int k = 0; k < length / 2; k++) {
                    double angle = -2 * Math.PI * k / length;
                    double wr = Math.cos(angle);
                    double wi = Math.sin(angle);
                    int a = start + k;
                    int b = a + length / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }

    public final long getCurrentSpectralFrameIndex() {
        return frameIndex;
    }

    /** Offset in the output buffer of the frame's first band level. */
    public final int getSpectralFrameIndex(long frameIndex) {
        return (int) (frameIndex % (output.length / bands)) * bands;
    }

    public final byte[] getSignature() throws ResultException {
        if (frequencies.isEmpty()) {
            throw fail(ResultCode.RESULT_INCORRECT_PIPELINE_STATE);
        }
        ByteBuffer signature = ByteBuffer.allocate(12 + 4 * frequencies.size());
        signature.put("SIGX".getBytes(StandardCharsets.US_ASCII)).putInt(sampleRate).putInt(frequencies.size());
        for (int frequency : frequencies) {
            signature.putInt(frequency);
        }
        return signature.array();
    }

    public final void reset() throws ResultException {
        if (output == null) {
            throw fail(ResultCode.RESULT_INCORRECT_PIPELINE_STATE);
        }
        frequencies.clear();
        filled = 0;
        frameIndex = 0;
    }

    private static ResultException fail(ResultCode result) {
        return result.toException(result.code);
    }
}
