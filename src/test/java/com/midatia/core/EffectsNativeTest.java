/*
 * Feeds synthetic 16-bit PCM through the native-backed RMFilter, RMRNNNR and RMFFResample wrappers
 * and checks measurable properties of the output rather than exact samples. The helpers build
 * interleaved tones and read back the left channel. They measure frequency by counting zero
 * crossings and loudness by summing squared samples. run pushes a filter block by block and drains
 * it, as the app does. Each test sets a filter field and calls the matching update method before
 * running audio, and calls flush between runs on the same filter.
 */
package com.midatia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.midatia.ezaudiocut_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import app.audio.effects.PitchDialog;
import app.ui.widget.ReverbNameResolver;

/** The effect chain, noise reduction and resampler natives through their wrappers, the way the app feeds them. */
@RunWith(RobolectricTestRunner.class)
public class EffectsNativeTest {

    /** 16-bit little-endian PCM of a tone; channels interleaved with the same sample. */
    static byte[] tone(int frames, int channels, double hz, int rate, double amp) {
        // Two bytes per sample per channel: 44100 stereo frames give 176400 bytes.
        byte[] b = new byte[frames * channels * 2];
        for (int i = 0; i < frames; i++) {
            // amp scales the full 16-bit range, so 0.25 peaks near 8192.
            short s = (short) Math.round(amp * 32767 * Math.sin(2 * Math.PI * hz * i / rate));
            for (int c = 0; c < channels; c++) {
                b[(i * channels + c) * 2] = (byte) s;
                b[(i * channels + c) * 2 + 1] = (byte) (s >> 8);
            }
        }
        return b;
    }

    static short left(byte[] b, int frame, int channels) {
        // The low byte is masked to stay unsigned, and the high byte's sign extension supplies the
        // sign; for example, bytes 0x00, 0x40 read as 16384.
        return (short) ((b[frame * channels * 2] & 0xff) | (b[frame * channels * 2 + 1] << 8));
    }

    /** Pushes in 2048-byte blocks and drains with pull, as the playback/export feeder does. */
    static byte[] run(RMFilter filter, byte[] in) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int off = 0; off < in.length; off += 2048) {
            filter.push(in, off, Math.min(2048, in.length - off));
            // After each push the loop pulls until pull returns 0. Any output the filter still
            // holds after the last push is never drained, so pitch and tempo runs may come out
            // shorter than their input.
            for (int n; (n = filter.pull(buf, 0)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static int crossings(byte[] b, int from, int to, int channels) {
        int n = 0;
        // A 441 Hz tone changes sign 882 times a second, so a change of frequency shows up as the
        // same ratio in this count.
        for (int i = from + 1; i < to; i++) if ((left(b, i - 1, channels) < 0) != (left(b, i, channels) < 0)) n++;
        return n;
    }

    static double energy(byte[] b, int from, int to, int channels) {
        double e = 0;
        for (int i = from; i < to; i++) e += left(b, i, channels) * (double) left(b, i, channels);
        return e;
    }

    @Test
    public void gainPitchAndTempo() {
        byte[] in = tone(44100, 2, 441, 44100, 0.25);
        RMFilter filter = new RMFilter();
        // With default settings, the output has exactly the input's length.
        assertEquals(in.length, run(filter, in).length);
        filter.gain = 2;
        filter.updateGain();
        byte[] loud = run(filter, in);
        // Frame 25 of a 441 Hz tone at 44100 Hz is a quarter period in: 441·25/44100 = 0.25, and
        // sin(π/2) = 1. The peak is about 8192, so gain 2 must give about 16384, within 1.
        assertEquals(2 * left(in, 25, 2), left(loud, 25, 2), 1);
        filter.gain = 1;
        filter.updateGain();
        // The crossing check below expects 12 to double the frequency.
        filter.pitch = PitchDialog.toRatio(12);
        filter.updatePitch();
        byte[] high = run(filter, in);
        // Four bytes per stereo frame.
        int frames = high.length / 4;
        assertTrue("pitch keeps the length: " + frames, frames > 40000 && frames <= 44100);
        // The window of frames 8000 to 30000 is 22000 frames, about 440 crossings for the input,
        // so the shifted output must show about 880, within 20.
        int c = crossings(high, 8000, 30000, 2);
        assertEquals(2 * crossings(in, 8000, 30000, 2), c, 20);
        filter.pitch = 1;
        filter.updatePitch();
        // Clears samples left in the filter from the pitch run before the tempo run.
        filter.flush();
        filter.stretch = 2;
        filter.updateStretch();
        // 88200 frames (two seconds) at stretch 2 must come out near one second, that is, 40000 to
        // 44100 frames.
        frames = run(filter, tone(88200, 2, 441, 44100, 0.25)).length / 4;
        assertTrue("tempo 2 halves the length: " + frames, frames > 40000 && frames <= 44100);
    }

    @Test
    public void reverbTailAndPresets() {
        RMReverbFilterInfo[] reverbs = RMFilter.getReverbPresets();
        RMChorusFilterInfo[] choruses = RMFilter.getChorusPresets();
        assertTrue(reverbs.length > 0 && choruses.length > 0);
        // Every preset name must resolve to a string resource; -1 is the resolver's miss value.
        for (RMReverbFilterInfo r : reverbs) assertNotEquals(-1, ReverbNameResolver.getResourceIdByName(r.name));
        for (RMChorusFilterInfo c : choruses) assertNotEquals(-1, ReverbNameResolver.getResourceIdByName(c.name));
        RMFilter filter = new RMFilter();
        assertTrue("the user entry is found by id", filter.isDefault(0) && filter.isDefault(1));
        filter.reverbInfo = reverbs[reverbs.length - 1];
        filter.reverbEnabled = true;
        filter.updateReverb();
        // findPresetIndex(0) must report the reverb preset just set, the last one.
        assertEquals(reverbs.length - 1, filter.findPresetIndex(0));
        byte[] impulse = new byte[44100 * 4];
        // A single stereo frame of 0x4000 (16384) on both channels, followed by four seconds of
        // silence, serves as the impulse.
        impulse[0] = 0;
        impulse[1] = 0x40;
        impulse[2] = 0;
        impulse[3] = 0x40;
        byte[] wet = run(filter, impulse);
        // Starting at frame 4410, 0.1 s in, leaves the impulse itself out, so only the reverb tail
        // counts.
        assertTrue("a tail follows the impulse", energy(wet, 4410, 44100, 2) > 1e6);
        filter.flush();
        byte[] tone = tone(3 * 44100, 2, 441, 44100, 0.25); // -12 dBFS
        wet = run(filter, tone);
        int frames = wet.length / 4, clipped = 0;
        // Any sample of magnitude 32767 or more counts as clipped.
        for (int i = 0; i < frames; i++) if (Math.abs(left(wet, i, 2)) >= 32767) clipped++;
        assertEquals("no sample clips", 0, clipped);
        // The ratio of RMS levels over the output's frames; a value between 0.5 and 2 keeps the
        // wet signal within about 6 dB of the dry one.
        double ratio = Math.sqrt(energy(wet, 0, frames, 2) / energy(tone, 0, frames, 2));
        assertTrue("near the input's level: " + ratio, ratio > 0.5 && ratio < 2);
        filter.reverbEnabled = false;
        filter.updateReverb();
        filter.flush();
        // With reverb off, every frame after the impulse must be exactly zero; the delta is 0.
        assertEquals(0, energy(run(filter, impulse), 1, 44100, 2), 0);
        byte[] in = tone(4410, 2, 441, 44100, 0.25);
        filter.chorusInfo = choruses[0];
        filter.chorusEnabled = true;
        filter.updateChorus();
        // The chorus must change a sample in the middle of the tone.
        assertNotEquals(left(in, 2000, 2), left(run(filter, in), 2000, 2));
    }

    @Test
    public void noiseReductionLowersNoise() {
        Random random = new Random(1);
        byte[] noise = new byte[44100 * 2 * 2];
        for (int i = 0; i < noise.length / 2; i++) {
            // Mono Gaussian noise with a standard deviation of 1500, seeded so every run gets the
            // same samples.
            short s = (short) (random.nextGaussian() * 1500);
            noise[2 * i] = (byte) s;
            noise[2 * i + 1] = (byte) (s >> 8);
        }
        RMRNNNR nr = new RMRNNNR();
        byte[] out = new byte[noise.length];
        for (int off = 0; off < noise.length; off += 4096) {
            int n = Math.min(4096, noise.length - off);
            // Each call must report back exactly the number of bytes it was given.
            assertEquals(n, nr.Process(nr.ptr, noise, off, n, out, off, 40960));
        }
        nr.Delete(nr.ptr);
        // Only the second of the two seconds is compared; its energy must fall below a quarter of
        // the input's, a drop of more than 6 dB.
        assertTrue(energy(out, 44100, 88200, 1) < energy(noise, 44100, 88200, 1) / 4);
    }

    @Test
    public void resample48000To44100() {
        // as the export opens it: (channels, source rate, sample format 1 = 16-bit, target rate)
        RMFFResample resampler = new RMFFResample(2, 48000, 1, 44100);
        byte[] in = tone(48000, 2, 1000, 48000, 0.5);
        // Room for one second of stereo output plus the slack the resampler reports.
        byte[] out = new byte[44100 * 4 + resampler.getOutBufferSize()];
        int written = 0;
        for (int off = 0; off < in.length; off += 4096) {
            written += resampler.resample(off, Math.min(4096, in.length - off), written, in, out);
        }
        // One second at 48000 Hz must give about 44100 frames, within 64.
        assertEquals(44100, written / 4, 64);
        // A 1000 Hz tone crosses zero 2000 times a second, so 0.9 s should show about 1800
        // crossings, within 4. This shows that the resampling keeps the pitch.
        assertEquals(2 * 1000 * 0.9, crossings(out, 0, (int) (44100 * 0.9), 2), 4);
    }
}
