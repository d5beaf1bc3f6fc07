/*
 * Tests HttpServer.postMultipart against a MockWebServer. The one queued reply body must come back
 * as the observable's only value, and the recorded request must carry the token header and a
 * multipart body holding both the form field and the file part, with its name and contents.
 */
package com.app.ffcs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class HttpServerTest {
    private final MockWebServer server = new MockWebServer();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postMultipartSendsFieldsFilesAndToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        File photo = folder.newFile("a.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("JPEGDATA".getBytes());
        out.close();
        FormParams params = new FormParams();
        params.setParams(Collections.singletonMap("title", "news"));
        params.setFiles(Collections.singletonList(photo));
        params.setToken("tk-1");
        params.setUrl(server.url("/upload").toString());

        // toBlocking().single() waits for the request to finish and fails unless exactly one value
        // is emitted.
        String reply = HttpServer.getInstance().postMultipart(params).toBlocking().single();

        assertEquals("{\"ok\":true}", reply);
        RecordedRequest request = server.takeRequest();
        assertEquals("tk-1", request.getHeader("token"));
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"title\"") && body.contains("news"));
        // The file part must use the form field name files and keep the file's own name.
        assertTrue(body.contains("name=\"files\"; filename=\"a.jpg\"") && body.contains("JPEGDATA"));
    }
}
