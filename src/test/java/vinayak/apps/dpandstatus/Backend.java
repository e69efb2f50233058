/*
 * Test helper that keeps one BackendServer for the whole test run in static fields, with
 * synchronized start and stop. startWith restarts the server only when a different data folder is
 * asked for, and dataWith builds such folders by replacing text in the stored records. stall
 * replaces the server with a socket on its port that never answers, and await pumps the
 * Robolectric main looper while it waits for a condition.
 */
package vinayak.apps.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The stand-in backend from stubs/, started once for the tests that use it. */
public final class Backend {
    /**
     * A relative path, so it is resolved against the folder the tests run in.
     */
    static final Path DATA = Paths.get("stubs/backend/data");
    /**
     * The running server and the folder it serves; both change only inside the synchronized
     * methods, and stall changes them through stop.
     */
    private static BackendServer server;
    private static Path serving;

    private Backend() {
    }

    public static BackendServer start() throws Exception {
        return startWith(DATA);
    }

    /** Serves the given data folder (the one in stubs/ unless a test needs other records). */
    public static synchronized BackendServer startWith(Path data) throws Exception {
        // Asking for the folder already being served keeps the running server, so most tests reuse
        // one; a different folder stops it first so the new one starts fresh.
        if (server != null && !data.equals(serving)) {
            server.stop();
            server = null;
        }
        if (server == null) {
            server = BackendServer.start(data);
            serving = data;
        }
        return server;
    }

    /** Stops the backend, so that its address refuses every request. */
    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /** Stops the backend and holds its port open without ever answering, as a stalled network does, until the socket is closed. */
    public static ServerSocket stall() throws Exception {
        stop();
        // The port is taken from the DPANDSTATUS_SERVER environment variable. With a backlog of 50
        // and accept never called, clients can connect but then wait without an answer.
        return new ServerSocket(URI.create(System.getenv("DPANDSTATUS_SERVER")).getPort(), 50, InetAddress.getLoopbackAddress());
    }

    /** A copy of the stub data whose db.json has each text replaced by the one after it. */
    public static Path dataWith(String... textsAndReplacements) throws Exception {
        Path copy = Files.createTempDirectory("backend");
        String db = new String(Files.readAllBytes(DATA.resolve("db.json")), "UTF-8");
        // Arguments come in pairs, text then its replacement, and each pair replaces every
        // occurrence in turn; an odd count throws ArrayIndexOutOfBoundsException on the last text.
        for (int i = 0; i < textsAndReplacements.length; i += 2) {
            db = db.replace(textsAndReplacements[i], textsAndReplacements[i + 1]);
        }
        Files.write(copy.resolve("db.json"), db.getBytes("UTF-8"));
        return copy;
    }

    /** Runs the main looper while the app's background work goes on, until done holds (10 s at most). */
    public static boolean await(Callable<Boolean> done) throws Exception {
        // 200 rounds with a 50 ms sleep give the 10 s limit; idling the main looper each round
        // runs the callbacks that background work has posted, so the condition can see their
        // results.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
