/*
 * Shared fixture for the Robolectric tests: one MockWebServer whose dispatcher is this class,
 * answering by request path and recording every request. The constructor resets process-wide
 * singletons before the server starts, and the union.server system property, through which tests
 * route the SDK's requests, points at the server until close clears it. Static helpers drive the
 * main looper, where callbacks arrive, wait on conditions, and trap System.exit.
 */
package com.brareto.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helpers: a MockWebServer answering by path (the last queued answer of a path repeats), the
 * union.server setting pointed at it, waiting on the main looper, and resetting process-wide state.
 */
public class TestSupport extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    /**
     * A synchronized list because dispatch adds from MockWebServer's threads while tests read on
     * the test thread; iterating still needs the explicit lock taken in requests(path).
     */
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps a path to its queue of answers, guarded by its own monitor since answer and dispatch
     * run on different threads.
     */
    private final Map<String, Deque<MockResponse>> answers = new HashMap<>();

    public TestSupport() throws Exception {
        // Reset comes first so no singleton built in an earlier test survives into this one.
        resetStatics();
        server.setDispatcher(this);
        server.start();
        System.setProperty("union.server", "http://127.0.0.1:" + server.getPort());
    }

    public static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    public TestSupport answer(String path, MockResponse... responses) {
        synchronized (answers) {
            // Replaces any earlier queue for the path, so calling answer again switches the
            // response mid-test, as the helper tests do.
            answers.put(path, new ArrayDeque<>(List.of(responses)));
        }
        return this;
    }

    public TestSupport answer(String path, String body) {
        return answer(path, json(body));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        synchronized (answers) {
            Deque<MockResponse> queue = answers.get(request.getPath());
            if (queue == null) {
                // Unknown paths get 404, so a request to an unset path still ends instead of
                // waiting.
                return new MockResponse().setResponseCode(404);
            }
            // The last answer is peeked, not polled, so it repeats: with [500, ok] the first
            // request gets 500 and every later one gets ok.
            return queue.size() > 1 ? queue.poll() : queue.peek();
        }
    }

    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        // Holds the list's lock while iterating, as synchronizedList requires, since dispatch may
        // add at the same time.
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if (request.getPath().equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** A port where nothing listens, for network failures. */
    public static String deadServer() throws Exception {
        MockWebServer dead = new MockWebServer();
        // Starting and then stopping a server yields a local port number that is no longer bound.
        dead.start();
        String url = "http://127.0.0.1:" + dead.getPort();
        dead.shutdown();
        return url;
    }

    public void close() throws Exception {
        server.shutdown();
        System.clearProperty("union.server");
    }

    public static void idle() {
        // Runs the tasks already queued on the main looper, which delivers callbacks posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 15 s; false when it never did. */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of a 10 ms sleep plus an idle make the 15 s limit; sleeping lets network
        // threads finish and post, and idling delivers those posts.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more so a condition met in the last round still returns true.
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the reference is set, for at most 15 s. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // until's result is ignored: on timeout this returns null and the caller's assertion
        // fails.
        until(() -> ref.get() != null);
        return ref.get();
    }

    public static void waitFor(long millis) throws InterruptedException {
        // Unlike until, this always runs the full time, so a test can show that nothing arrived
        // meanwhile.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Runs the action with System.exit turned into a SecurityException; true when exit was reached. */
    public static boolean exits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns exit into an exception carrying the status, so action.run unwinds instead
                // of ending the test JVM.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Another SecurityException from the action gives false unless its message also starts
            // with exit.
            return e.getMessage().startsWith("exit");
        } finally {
            // Removed in finally so later tests run without this manager, whether or not exit was
            // reached.
            System.setSecurityManager(null);
        }
    }

    public static void setStatic(Class<?> clz, String name, Object value) {
        try {
            Field field = clz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once rather than leaving a singleton in place.
            throw new IllegalStateException(e);
        }
    }

    /** Singletons outlive a Robolectric test; each test starts from a new process state. */
    public static void resetStatics() {
        setStatic(UnionSDK.class, "sInstance", null);
        try {
            Field dao = com.brareto.core.db.UserDao.class.getDeclaredField("sInstance");
            dao.setAccessible(true);
            // Closes an open DAO before the reference is dropped, so its database is not left
            // open.
            if (dao.get(null) != null) {
                ((com.brareto.core.db.UserDao) dao.get(null)).close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setStatic(com.brareto.core.db.UserDao.class, "sInstance", null);
        setStatic(com.brareto.core.utils.BHttpUtil.class, "sInstance", null);
        setStatic(com.brareto.core.server.account.VariableStatusCache.class, "sInstance", null);
        setStatic(com.brareto.core.server.push.PushManager.class, "sNoticeInfo", null);
        setStatic(com.brareto.core.server.push.PushManager.class, "sExitPushInfo", null);
        // Public statics are assigned directly; private ones go through setStatic.
        com.brareto.core.server.push.PushManager.sNoticeShowed = false;
        // Observers added by an earlier test would otherwise still receive events.
        com.brareto.core.server.observer.ObserverManager.getInstance().deleteObservers();
        UnionSDK.sLoginInnerCallback = null;
        setStatic(com.evdelix.union.dl_base.channelapi.ChannelInterface.class, "sChannelSdk", null);
        UnionSDK.sLogoutInnerCallback = null;
    }
}
