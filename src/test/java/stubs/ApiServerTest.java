/*
 * Starts its own stub REST API server for each test and drives it over HTTP. It then checks both
 * the decoded JSON replies and the server's in-memory store directly. start and stop bracket every
 * test. call sends one request with the same bearer token and returns the parsed body.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.api.ApiServer;

/** The stand-in REST API in-process: a thread list, then a vote that warms a deal up. */
public class ApiServerTest {
    /**
     * Decoding into Object makes Moshi yield maps, lists and Doubles, so JSON numbers are compared
     * as 101.0 or 2.0 rather than ints.
     */
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private ApiServer server;

    @Before
    public void start() throws IOException {
        server = ApiServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsDealsAndVotingChangesTheTemperature() throws IOException {
        Map<String, Object> list = (Map<String, Object>) call("GET", "threads?type=deal&order=hot&limit=2", null);
        List<Map<String, Object>> deals = (List<Map<String, Object>>) list.get("data");
        assertEquals(2, deals.size());
        for (Map<String, Object> deal : deals) {
            assertEquals("deal", deal.get("type"));
        }
        // Hottest first: the seed's 512 degree deal leads.
        Map<String, Object> first = deals.get(0);
        assertEquals(101.0, first.get("id"));
        assertEquals(2.0, ((Map<String, Object>) list.get("pagination")).get("next_page"));

        // The temperature is read first so that the check holds whatever seed value thread 102
        // starts with.
        double before = server.store().temperature(102);
        Map<String, Object> voted = (Map<String, Object>) call("POST", "threads/102/votes", "direction=up");
        Map<String, Object> thread = (Map<String, Object>) voted.get("data");
        // One up vote must raise the temperature by exactly one degree, in the reply and in the
        // store alike.
        assertEquals(before + 1, (Double) thread.get("temperature_rating"), 0.001);
        assertEquals(1.0, thread.get("previous_vote"));
        assertEquals(before + 1, server.store().temperature(102), 0.001);

        call("POST", "threads/102/saved", "");
        // The store is queried for member 1, so the bearer token sent by call must resolve to that
        // member.
        assertTrue(server.store().savedThreadIds(1).contains(102L));
    }

    private Object call(String method, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer token-anna");
        connection.setRequestProperty("Pepper-JSON-Format", "message=with_code");
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The status is checked before reading, because HttpURLConnection throws from
        // getInputStream on error codes; the message names the request and its code.
        assertTrue(method + " " + path + ": " + connection.getResponseCode(), connection.getResponseCode() < 300);
        try (InputStream in = connection.getInputStream()) {
            return JSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // This runs in finally so the connection is released even when decoding fails.
            connection.disconnect();
        }
    }
}
