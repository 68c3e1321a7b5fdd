/*
 * Drives the app in 100 ms steps of its clock: each step idles the main looper, runs the host's
 * started services, advances any VideoDecoders given and sleeps 10 ms of real time. until stops
 * once a condition holds, and during stops after a span of app time.
 */
package unnamed;

import android.os.Looper;

import com.brabelor.kannadaprabha.Host;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host would: the main looper, the services it starts, and its videos. */
final class Run {

    private Run() {
    }

    /** Runs until the condition holds, at most 30 s. */
    static void until(Callable<Boolean> condition, VideoDecoder... decoders) throws Exception {
        // The limit is wall-clock time, and a condition that already holds returns before any
        // step.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step(decoders);
        }
    }

    /** Runs for the given time of the app's clock. */
    static void during(long millis, VideoDecoder... decoders) throws Exception {
        // Rounds up to whole steps: during(150) runs 2.
        for (long t = 0; t < millis; t += 100) {
            step(decoders);
        }
    }

    private static void step(VideoDecoder... decoders) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.runStartedServices();
        for (VideoDecoder decoder : decoders) decoder.step(100);
        Thread.sleep(10);
    }
}
