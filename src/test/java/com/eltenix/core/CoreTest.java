/*
 * Robolectric tests of the core part: device and user info JSON, custom event parameter limits,
 * and MetricsStorage's per-level layout, merging, copying, resetting and admission rules. Each
 * test starts with a fixed Android id and a freshly initialized SDKClient, so network settings and
 * the session id are the defaults unless a test replaces them.
 */
package com.eltenix.core;

import android.content.Context;
import android.provider.Settings;

import com.eltenix.core.data.metrics.aggregated.events.CustomEvent;
import com.eltenix.core.data.metrics.aggregated.events.CustomEventParams;
import com.eltenix.core.data.metrics.aggregated.people.PeopleProperties;
import com.eltenix.core.data.metrics.simple.DeviceInfo;
import com.eltenix.core.data.metrics.simple.UserInfo;
import com.eltenix.core.logic.MetricsStorage;
import com.eltenix.core.logic.NetworkStorage;
import com.eltenix.core.logic.SDKClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import identity.DeviceIdProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void initialize()
	{
		// A fixed Android id makes the hashed odin value in the device info test predictable.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// Initializing again before each test resets any network storage that an earlier test
		// replaced.
		SDKClient.getInstance().initialize(context);
	}

	/**
	 * The tests expect levels keyed by level number, each holding an "events" object keyed by
	 * metric code.
	 */
	private static JSONObject events(JSONObject levels, String level) throws Exception
	{
		return levels.getJSONObject(level).getJSONObject("events");
	}

	@Test
	public void deviceInfoCarriesPlatformValues() throws Exception
	{
		JSONObject json = new DeviceInfo(context).toJSON();
		// The expected id is read from the platform client directly, so the check holds whatever
		// id the test environment supplies.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), json.getString("advertisingId"));
		assertFalse(json.getBoolean("isLimitAdTrackingEnabled"));
		assertEquals("0123456789abcdef", json.getString("androidId"));
		// Expected SHA-1 hex of the fixed Android id, as OdinIdProvider computes it.
		assertEquals("fe5567e8d769550852182cdf69d74bb16dff8e29", json.getString("odin"));
		assertEquals(DeviceIdProvider.getUdid(context), json.getString("d2dUdid"));
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// Resolution is expected as the shorter side, "x", then the longer side, matching
		// getScreenResolutionSorted.
		assertEquals(Math.min(width, height) + "x" + Math.max(width, height), json.getString("screenResolution"));
		assertEquals("Android", json.getString("deviceOS"));
	}

	@Test
	public void userInfoCarriesLocaleAndUdid() throws Exception
	{
		JSONObject json = new UserInfo(context).toJSON();
		assertEquals(context.getResources().getConfiguration().locale.toString(), json.getString("locale"));
		assertEquals(SDKClient.getInstance().getUserUdid(), json.getString("crossUid"));
		// The "registered" key must be absent when nothing set it.
		assertFalse(json.has("registered"));
	}

	@Test
	public void customEventParamsKeepTheLimitTheyWereBuiltWith()
	{
		// The params are built while the limit is 2, and the limit then becomes 5 before any put.
		SDKClient.getInstance().setNetworkStorage(new NetworkStorage(2, Collections.<String>emptySet()));
		CustomEventParams params = new CustomEventParams();
		SDKClient.getInstance().setNetworkStorage(new NetworkStorage(5, Collections.<String>emptySet()));
		// A second instance under the new limit must not change the first one's limit.
		new CustomEventParams();
		params.putInteger("a", 1);
		params.putString("b", "x");
		params.putLong("c", 3);
		// Three puts against a limit of 2 must leave 2, so the limit is the one read at
		// construction.
		assertEquals(2, params.getParamCount());
	}

	@Test
	public void metricsStorageWritesEachMetricInItsLevel() throws Exception
	{
		MetricsStorage storage = new MetricsStorage();
		CustomEventParams params = new CustomEventParams();
		params.putString("weapon", "big sword");
		// Both custom events at level 1 are expected in one "ce" array, in the order added.
		assertTrue(storage.addMetric(1, new CustomEvent("boss killed", params)));
		assertTrue(storage.addMetric(1, new CustomEvent("boss fled", null)));
		assertTrue(storage.addMetric(1, new DeviceInfo(context)));
		HashMap<String, Integer> resources = new HashMap<String, Integer>();
		resources.put("gold", 100);
		// The gold entry in resources is expected as level 2's balance.
		storage.setLevel(2, resources, true);
		storage.addMetric(2, new UserInfo(context));

		JSONObject levels = storage.toJSON();
		JSONObject event = events(levels, "1").getJSONArray("ce").getJSONObject(0);
		// The name is URL-encoded by CustomEvent; the test also expects the parameter value
		// encoded, "big+sword".
		assertEquals("boss+killed", event.getString("name"));
		assertEquals("big+sword", event.getJSONObject("parameters").getString("weapon"));
		assertEquals("boss+fled", events(levels, "1").getJSONArray("ce").getJSONObject(1).getString("name"));
		assertEquals("Android", events(levels, "1").getJSONArray("di").getJSONObject(0).getString("deviceOS"));
		JSONObject level2 = levels.getJSONObject("2");
		assertEquals(100, level2.getJSONObject("balance").getInt("gold"));
		assertTrue(level2.getLong("timestamp") > 0);
		// The level's session id must equal the one SDKClient's users storage took at initialize.
		assertEquals(SDKClient.getInstance().getUsersStorages().getDataStorage().getSessionId(), level2.getLong("sessionId"));
		assertEquals(1, events(levels, "2").getJSONArray("ui").length());
		// Five is one per call here: three adds at level 1, the setLevel call and the add at level
		// 2.
		assertEquals(5, storage.size());
	}

	@Test
	public void absorbPeopleDataMovesPeopleProperties() throws Exception
	{
		MetricsStorage storage = new MetricsStorage();
		MetricsStorage other = new MetricsStorage();
		PeopleProperties mine = new PeopleProperties();
		mine.addRecordParameter("name", "Ann");
		storage.addMetric(1, mine);
		PeopleProperties theirs = new PeopleProperties();
		theirs.addRecordParameter("age", 30);
		other.addMetric(1, theirs);
		// An empty PeopleProperties at a level this storage lacks checks that absorbed data keeps
		// its level.
		other.addMetric(5, new PeopleProperties());

		// Afterwards the other storage must hold no "pl" metric, and its record must follow this
		// storage's own, so index 1 carries age 30.
		storage.absorbPeopleData(other);
		assertFalse(other.hasMetric("pl"));
		JSONObject levels = storage.toJSON();
		assertEquals(30, events(levels, "1").getJSONArray("pl").getJSONObject(1).getInt("age"));
		// Level 5 holds only the empty record the metric started with.
		assertEquals(1, events(levels, "5").getJSONArray("pl").length());
	}

	@Test
	public void copyHigherLevelsCopiesOnlyLevelsAbove() throws Exception
	{
		MetricsStorage source = new MetricsStorage(3);
		source.addMetric(1, new UserInfo(context));
		source.addMetric(4, new UserInfo(context));
		MetricsStorage target = new MetricsStorage();
		// Only levels above 2 are expected in the target: level 4 arrives and level 1 does not.
		target.copyHigherLevels(2, source);
		JSONObject levels = target.toJSON();
		assertFalse(levels.has("1"));
		assertEquals(1, events(levels, "4").getJSONArray("ui").length());
	}

	@Test
	public void resetUserMetricsClearsMetricsAndCounters() throws Exception
	{
		MetricsStorage storage = new MetricsStorage();
		storage.setLevel(1, null, true);
		storage.addSpentResource(1, 5, "gold");
		storage.addMetric(2, new UserInfo(context));
		// After the reset toJSON must be empty, and a new add at level 2 must yield one level with
		// no "spent" entry.
		storage.resetUserMetrics();
		assertEquals(0, storage.toJSON().length());
		storage.addMetric(2, new UserInfo(context));
		assertEquals(1, storage.toJSON().length());
		assertFalse(storage.toJSON().getJSONObject("2").has("spent"));
	}

	@Test
	public void metricsStorageRules() throws Exception
	{
		MetricsStorage storage = new MetricsStorage();
		// A configured refusal of "di" must make addMetric return false for DeviceInfo.
		SDKClient.getInstance().setNetworkStorage(new NetworkStorage(20, Collections.singleton("di")));
		assertFalse(storage.addMetric(1, new DeviceInfo(context)));
		// With no network storage at all, every add is refused, so the count stays 0.
		SDKClient.getInstance().setNetworkStorage(null);
		assertFalse(storage.addMetric(1, new UserInfo(context)));
		assertEquals(0, storage.size());

		// Initializing again restores the default settings for the rest of the test.
		SDKClient.getInstance().initialize(context);
		ArrayList<String> progress = new ArrayList<String>(Collections.singletonList("quest one"));
		// The progress names are expected on each metric under "inProgress", URL-encoded.
		storage.addMetricWithProgress(1, new UserInfo(context), progress);
		storage.addMetricWithProgress(1, new CustomEvent("won", null), progress);
		storage.setLevel(2, null, true);
		// Two purchases of 5 gold at level 2 are expected to show as bought 10 under level 3,
		// after the next setLevel.
		storage.addBoughtResource(2, 5, "gold");
		storage.addBoughtResource(2, 5, "gold");
		storage.setLevel(3, null, true);
		storage.addMetric(3, new UserInfo(context));

		JSONObject levels = storage.toJSON();
		assertEquals("quest+one", events(levels, "1").getJSONArray("ui").getJSONObject(0).getJSONArray("inProgress").getString(0));
		assertEquals("quest+one", events(levels, "1").getJSONArray("ce").getJSONObject(0).getJSONArray("inProgress").getString(0));
		assertEquals(10, levels.getJSONObject("3").getJSONObject("bought").getInt("gold"));

		final MetricsStorage shared = new MetricsStorage();
		final UserInfo info = new UserInfo(context);
		// A second thread raises the level 20000 times while this thread adds the same UserInfo
		// 20000 times at level 1.
		Thread leveling = new Thread(() -> { for (int i = 10; i < 20010; i++) shared.setLevel(i, null, true); });
		leveling.start();
		for (int i = 0; i < 20000; i++)
			shared.addMetric(1, info);
		leveling.join();
		// 40000 is one per call from both threads, so no update from either thread may be lost.
		assertEquals(40000, shared.size());
	}
}
