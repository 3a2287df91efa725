/*
 * Robolectric tests of MonthlyCall.callJava, the entry point that takes a JSON object naming a
 * JavaInterfaceFunc. They run against the HTTP platform server and the billing class from stubs.
 * Results are checked in three ways: the return value, the platform server's public maps, and the
 * UnitySendMessage lines captured in TestHost.printed. Teardown switches billing payment off, logs
 * out through NetHander if it exists and closes the LAN link. The server's maps are not cleared
 * between tests, which is why the pay test uses its own game id.
 */
package com.tordedex.callJava;

import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.await;
import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.platform;
import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.holybladesdk.sdk.TordedexSDKClient;
import com.java.tvcontroller.sdk.tv.connectserver.TestHost;
import com.tordedex.CyberSdk.DemoActivity;
import com.tordedex.tv.sdk.utils.NetHander;
import com.tordedex.tv.sdk.utils.TVSDKShowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonthlyCallTest {
    static final String INIT = "{\"JavaInterfaceFunc\":\"init\",\"cpId\":\"c1\",\"gameId\":\"g1\",\"key\":\"k\",\"ServerLoadParamNums\":4}";
    static final String LOGIN = "{\"JavaInterfaceFunc\":\"login\"}";
    DemoActivity game;

    @Before
    public void start() throws Exception {
        TestHost.startServers();
        game = Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // setPays is static, so a paying setting would otherwise carry into later tests.
        TordedexSDKClient.setPays(false);
        if (NetHander.netHander != null)
            NetHander.netHander.logOut();
        TestHost.closeLanLink();
    }

    static JSONArray init() throws Exception {
        return init(INIT);
    }

    static JSONArray init(String call) throws Exception {
        // The reply to init is a JSON object whose ReturnData array the tests read by position.
        return new JSONObject(MonthlyCall.callJava(call)).getJSONArray("ReturnData");
    }

    static JSONObject pay(String productId) throws Exception {
        // Cleared first, so the search below finds this call's callback and not an earlier one.
        printed.clear();
        // Pay answers at once with an empty string; the result comes later as an
        // IapMgr.PayCallBack message to Unity.
        assertEquals("", MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"Pay\",\"ProductId\":\"" + productId + "\",\"OrderCode\":\"o1\"}"));
        String prefix = "UnitySendMessage IapMgr.PayCallBack: ";
        await(() -> printed.stream().anyMatch(l -> l.startsWith(prefix)));
        return new JSONObject(printed.stream().filter(l -> l.startsWith(prefix)).findFirst().get().substring(prefix.length()));
    }

    @Test
    public void initGivesTheAccountAndKeepsItsUserIdAcrossStarts() throws Exception {
        JSONArray data = init();
        String user = data.getString(0);
        // The first element is the id the server made for the device's MAC through /userid.
        assertEquals(platform.users.get(NetHander.mac), user);
        assertEquals(new JSONArray(new String[] {user, "10000", "1001", "0", "0"}).toString(), data.toString());
        // With the server's MAC table emptied, a second init could only give the same id if the
        // client kept it itself.
        platform.users.clear();
        assertEquals(data.toString(), init().toString());
    }

    @Test
    public void loginSignsInShowsTheLogoAndBeats() throws Exception {
        String user = init().getString(0);
        assertEquals("", MonthlyCall.callJava(LOGIN));
        assertTrue(platform.signedIn.contains(user));
        assertEquals(TVSDKShowActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The server counts heartbeats only for signed-in users, so a count above zero also shows
        // the login took effect.
        await(() -> platform.heartbeats.getOrDefault(user, 0) > 0);
    }

    @Test
    public void payIsUnpaidUnlessTheBillingSdkTakesPayment() throws Exception {
        // Another game, so that the orders paid here stay out of the other tests' logins.
        init(INIT.replace("g1", "g2"));
        MonthlyCall.callJava(LOGIN);
        JSONObject unpaid = pay("ball10");
        // With payment off, the billing class returns payResult false.
        assertEquals("false", unpaid.getString("payResult"));
        // "nothing" is not in the server's product list. /order refuses it, and the game reports
        // that in payResultInfo.
        assertEquals("toupOrder false", pay("nothing").getString("payResultInfo"));

        TordedexSDKClient.setPays(true);
        assertEquals("true", pay("ball50").getString("payResult"));
        // The billing class lists only orders it took payment for, so only the ball50 order shows
        // up. The login reply then carries one status entry for it.
        JSONArray status = new JSONArray(MonthlyCall.callJava(LOGIN));
        assertEquals(1, status.length());
        assertEquals("paid", status.getJSONObject(0).getString("status"));
        // The server's order changed to paid, which shows the game reported the result through
        // /result.
        assertEquals("paid", platform.orders.get(NetHander.threeRdOrderCode).getString("status"));
    }

    @Test
    public void savedGameDataComesBackOnTheNextInit() throws Exception {
        init();
        assertEquals("", MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"SaveGameData\",\"SaveDateType\":0,\"SaveDate\":\"level3\"}"));
        assertEquals("", MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"SaveConsumeProp\",\"Data\":\"ball:1\"}"));
        // Both saves are sent in the background and return at once, so the test waits for the
        // server to hold them.
        await(() -> platform.gameData.containsValue("level3") && !platform.props.isEmpty());
        // Element 3 of init's ReturnData carries the saved data that init loads back.
        assertEquals("level3", init().getString(3));
        assertTrue(platform.props.values().iterator().next().contains("ball:1"));
    }

    @Test
    public void versionAndMemory() throws Exception {
        assertEquals("35", MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"GetAndVersion\"}"));
        String memory = MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"getSystemMemorySize\"}");
        // Compared with the host's /proc/meminfo, so this check needs a Linux host; the value is
        // in kB.
        assertTrue(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).matches("MemTotal:\\s+" + memory + " kB"));
    }

    @Test
    public void exitSignsOutAndStopsTheHeartbeat() throws Exception {
        String user = init().getString(0);
        MonthlyCall.callJava(LOGIN);
        MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"Exit\"}");
        assertFalse(platform.signedIn.contains(user));
        // Waits until no thread named heartbeat is left, which shows Exit ended the heartbeat
        // loop.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("heartbeat")));
    }

    @Test
    public void anEmptyFunctionNameOrAMissingFieldReturnsAtOnce() throws Exception {
        assertEquals("No Func To Call", MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"\"}"));
        // Pay without ProductId runs on another thread with a 10 s limit, so a call that hangs
        // fails the test instead of blocking the run.
        assertEquals("", Executors.newSingleThreadExecutor()
                .submit(() -> MonthlyCall.callJava("{\"JavaInterfaceFunc\":\"Pay\"}")).get(10, TimeUnit.SECONDS));
    }
}
