/*
 * Checks the error text RxUtils.post produces for failing HTTP status codes against a
 * MockWebServer. errorFor makes every request fail with one code, posts a minimal JSON body and
 * unwraps the RxNetException that toBlocking rethrows inside a RuntimeException, returning its
 * message.
 */
package com.app.ffcs.rxjava;

import static org.junit.Assert.assertEquals;

import com.app.ffcs.http.RequestParams;

import org.junit.After;
import org.junit.Test;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RxUtilsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String errorFor(final int code) {
        // every request gets the code (okhttp itself asks once more after a 408)
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(code);
            }
        });
        RequestParams params = new RequestParams();
        params.add("{}");
        try {
            RxUtils.post(server.url("/x").toString(), params).toBlocking().single();
            // AssertionError is an Error, not a RuntimeException, so it passes the catch below and
            // fails the test when no error came.
            throw new AssertionError("no error for " + code);
        } catch (RuntimeException e) {
            assertEquals(RxNetException.class, e.getCause().getClass());
            return e.getCause().getMessage();
        }
    }

    @Test
    public void errorTextsByStatusCode() {
        // 408 and 500 get fixed texts, while 404 gets a text ending in the response code.
        assertEquals("请求错误，请重试", errorFor(408));
        assertEquals("内部服务器错误", errorFor(500));
        assertEquals("无法连接服务器，请重试;响应码:404", errorFor(404));
    }
}
