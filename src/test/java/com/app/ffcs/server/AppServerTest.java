/*
 * Posts a JSON body through AppServer.fetchPost to a MockWebServer and checks both directions: the
 * request is a POST whose body is exactly the string added to RequestParams with a UTF-8 JSON
 * content type, and getMessage on the single emitted item gives the raw reply body unchanged.
 */
package com.app.ffcs.server;

import static org.junit.Assert.assertEquals;

import com.app.ffcs.http.RequestParams;

import org.junit.After;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AppServerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postsJsonAndDeliversTheReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":{\"version\":3}}"));
        RequestParams params = new RequestParams();
        params.add("{\"orgUid\":\"o1\"}");

        // single() blocks for the one emission and throws if the stream emits none or more than
        // one.
        String reply = AppServer.getInstance().fetchPost(server.url("/api").toString(), params)
                .toBlocking().single().getMessage();

        assertEquals("{\"code\":1,\"data\":{\"version\":3}}", reply);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("{\"orgUid\":\"o1\"}", request.getBody().readUtf8());
    }
}
