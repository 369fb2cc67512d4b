/*
 * Starts a loopback HTTP server before each test that echoes the request's method, raw query, body
 * and token header back as text, then drives OkhttpUtil's GET, POST and download calls against it.
 * Each test blocks in AppHost.waitFor until an asynchronous callback has stored something. The
 * assertions then compare the echoed text with exactly what the client sent.
 */
package com.galnelio.mall.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galnelio.mall.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** How every screen talks to the server: GET query, POST form, headers, main-thread callbacks, files. */
@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilTest {
    private HttpServer echo;
    private String base;

    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system pick a free port. Binding to loopback keeps the server local to
        // the test machine.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply has the shape "METHOD query body token=X". A request without a query
            // prints "null" there, and an empty body leaves two adjacent spaces.
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body
                    + " token=" + ex.getRequestHeaders().getFirst("token")).getBytes(StandardCharsets.UTF_8);
            // Path /missing gets a 404 with the same echo body, so only the status can make that
            // request fail.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        echo.start();
        // The port is read back after binding, because it was only chosen when the server was
        // created.
        base = "http://127.0.0.1:" + echo.getAddress().getPort();
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    /**
     * A success string and a failure exception both land in the same reference, so each wait
     * condition is simply "non-null".
     */
    private static class Result extends CallBackUtil.CallBackString {
        final AtomicReference<Object> value = new AtomicReference<>();
        boolean onMain;

        @Override
        public void onFailure(Call call, Exception e) {
            // The exception object itself is stored, so a test tells a failure from a response
            // with instanceof.
            value.set(e);
        }

        @Override
        public void onResponse(String response) {
            // The thread can only be checked inside the callback. This records whether the
            // response was delivered on the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            value.set(response);
        }
    }

    private static Map<String, String> map(String k, String v) {
        Map<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void getSendsTheQueryAndHeadersAndAnswersOnTheMainThread() {
        Result r = new Result();
        OkhttpUtil.okHttpGet(base + "/a", map("phone", "1 3"), map("token", "t1"), r);
        AppHost.waitFor("the answer", () -> r.value.get() != null);
        // "1 3" arrives percent-encoded as 1%203. The double space is the empty GET body.
        assertEquals("GET phone=1%203  token=t1", r.value.get());
        assertTrue(r.onMain);
    }

    @Test
    public void postSendsAFormBody() {
        Result r = new Result();
        OkhttpUtil.okHttpPost(base + "/a", map("code", "9"), r);
        AppHost.waitFor("the answer", () -> r.value.get() != null);
        // There is no query and no header map, so those slots print null. The form field arrives
        // as the body code=9.
        assertEquals("POST null code=9 token=null", r.value.get());
    }

    @Test
    public void anErrorStatusIsAFailure() {
        Result r = new Result();
        OkhttpUtil.okHttpGet(base + "/missing", r);
        AppHost.waitFor("the answer", () -> r.value.get() != null);
        // Only the type is checked, so the 404 counts as failure regardless of the exception's
        // message.
        assertTrue(r.value.get() instanceof Exception);
    }

    @Test
    public void aDownloadLandsInTheGivenFileWithProgress() throws Exception {
        // nanoTime gives each run a fresh directory, which the test itself never creates.
        File dir = new File(System.getProperty("java.io.tmpdir"), "okdl" + System.nanoTime());
        AtomicReference<File> got = new AtomicReference<>();
        // An array lets the anonymous callback write to it. The -1 shows whether progress was ever
        // reported.
        float[] last = {-1};
        OkhttpUtil.okHttpDownloadFile(base + "/f?x=1", new CallBackUtil.CallBackFile(dir.getPath(), "f.txt") {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(File response) {
                got.set(response);
            }

            @Override
            public void onProgress(float progress, long total) {
                last[0] = progress;
            }
        });
        AppHost.waitFor("the file", () -> got.get() != null);
        assertNotNull(got.get());
        assertEquals(new File(dir, "f.txt"), got.get());
        // The saved file holds the echo reply, showing the query x=1 reached the server.
        assertEquals("GET x=1  token=null", new String(java.nio.file.Files.readAllBytes(got.get().toPath()), StandardCharsets.UTF_8));
        // The final progress must be 100 within 0.01, so progress is reported as a percentage.
        assertEquals(100f, last[0], 0.01f);
    }
}
