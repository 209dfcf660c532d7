/*
 * Checks that device identifiers travel with content requests. The test waits for the identifier
 * SDK to report its OAID, VAID and AAID, then points NetAPI's two base URLs at an HttpServer on
 * the loopback address and sends one play-list and one news-list request. The server records each
 * request's method with its form body, or with its query when the body is empty. Each recorded
 * request is then parsed into parameters and compared with the SDK's values and the device id.
 */
package com.app.common.utils.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.n.net.NetAPI;
import com.n.net.OnRequestcallback;
import com.syritra.funreader.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    /** The identifiers the device's service reports, and the device ids, reach the server with every content request (POST form and GET query). */
    @Test
    public void contentRequestsCarryDeviceIdentifiers() throws Exception {
        // IDSP's static mSP is set to null by reflection so that nothing an earlier test left
        // there carries into this one.
        Field sp = IDSP.class.getDeclaredField("mSP");
        sp.setAccessible(true);
        sp.set(null, null);
        TestSupport.freshApp();
        Application app = RuntimeEnvironment.getApplication();
        String[] msa = new String[3];
        MdidSdkHelper.InitSdk(app, false, (ok, s) -> {
            msa[0] = s.getOAID();
            msa[1] = s.getVAID();
            msa[2] = s.getAAID();
        });
        // InitSdk reports through its callback; the test idles up to 2 s until the OAID slot is
        // filled, since all three slots are set in that same callback.
        assertTrue(TestSupport.idleUntil(() -> msa[0] != null, 2000));

        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's threads rather than the test thread, so additions
            // to the list are synchronized.
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + (body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body));
            }
            // A length of -1 sends the 200 with no body; what the callbacks are told is not
            // checked, only what reached the server.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            NetAPI.DOMAIN = base + "/api/";
            NetAPI.DOMAIN_NEWS = base + "/";
            OnRequestcallback ignore = new OnRequestcallback() {
                public void onSuccess(String jsonStr, Object entity) {
                }

                public void onFailure(String msg) {
                }
            };
            new NetAPI().getPlayList(1, 10, ignore);
            new NetAPI().getNewsList("1001", 1, 10, ignore);
            assertTrue(TestSupport.idleUntil(() -> received.size() == 2, 10000));
        } finally {
            server.stop(0);
        }
        for (String request : received) {
            Map<String, String> params = new HashMap<>();
            // Everything after the first space is the parameter string; each pair splits on its
            // first '=' only, a key without '=' gets an empty value, and values are URL-decoded,
            // so osType=android yields android.
            for (String pair : request.substring(request.indexOf(' ') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            assertEquals(request, msa[0], params.get("oaid"));
            assertEquals(request, msa[1], params.get("vaid"));
            assertEquals(request, msa[2], params.get("aaid"));
            assertEquals(request, DeviceIDKit.getUniqueDeviceId(app), params.get("uniqueDeviceId"));
            assertFalse(request, params.get("uniqueDeviceId").isEmpty());
            assertEquals(request, "android", params.get("osType"));
        }
    }
}
