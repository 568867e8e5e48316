/*
 * Checks the join-membership call made through ApiClient against a PointsServer that each test
 * starts and points the client at through the "earncash.server" property. A first join for an id
 * creates the user, and a second join for the same id recognises it.
 */
package com.alsalia.earncash.network;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PointsServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private PointsServer server;

    @Before
    public void startServer() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("earncash.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("earncash.server");
        server.stop();
    }

    /**
     * Sends unique_id and name, then parses the raw response body as JSON.
     */
    private JSONObject membership(String uniqueId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", uniqueId);
        params.put("name", "Ann");
        ApiService api = ApiClient.getClient().create(ApiService.class);
        return new JSONObject(api.joinMembership(params).execute().body().string());
    }

    @Test
    public void membershipCreatesANewUserThenKnowsIt() throws Exception {
        JSONObject first = membership("g-1");
        // key is "1" for a new user and "0" for a known one, whose user_id and offer_code stay the
        // same.
        assertEquals("1", first.getString("key"));
        JSONObject again = membership("g-1");
        assertEquals("0", again.getString("key"));
        assertEquals(first.getString("user_id"), again.getString("user_id"));
        assertEquals(first.getString("offer_code"), again.getString("offer_code"));
    }
}
