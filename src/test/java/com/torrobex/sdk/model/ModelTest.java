/*
 * Checks AdResponse parsing and installed-app filtering, and ImpressionCounter's parse, increment
 * and JSON output, under Robolectric.
 */
package com.torrobex.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.torrobex.sdk.debug.DebugLogger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	/**
	 * Three ads. Id 1 links through a market URL to a package the test installs, id 2 links to a
	 * bare package name that stays uninstalled, and id 0 is not valid.
	 */
	private static final String ADS = "{\"count\":3,\"server_time\":5,\"items\":["
			+ "{\"id\":1,\"behavior\":{\"*\":{\"CLICK\":{\"link\":\"market://details?id=com.example.installed\"}}}},"
			+ "{\"id\":2,\"behavior\":{\"*\":{\"CLICK\":{\"link\":\"com.example.other\"}}}},"
			+ "{\"id\":0}]}";

	@Test
	public void adListParsesValidAdsAndDropsInstalledApps() throws Exception {
		JSONObject ads = new JSONObject(ADS);
		AdResponse response = AdResponse.parse(ads);
		// The id-0 ad fails isValid and is left out, so two of three remain.
		assertEquals(2, response.getAdProfiles().size());
		assertEquals(5, response.getServerTime());
		// An empty items list gives null, not an empty response.
		assertNull(AdResponse.parse(new JSONObject("{\"items\":[]}")));

		Context context = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(context.getPackageManager()).installPackage(installed);
		// Ad 1's market link resolves to the installed package, so only ad 2 is kept and count
		// becomes 1. The input still says 3 afterwards, so the result is a separate object.
		JSONObject filtered = AdResponse.filterInstalledAds(context, new DebugLogger(), ads);
		assertEquals(1, filtered.getInt("count"));
		assertEquals(2, filtered.getJSONArray("items").getJSONObject(0).getInt("id"));
		assertEquals(3, ads.getInt("count"));

		ads.put("count", 4);
		// With a null logger the input comes back unfiltered: all three items, and the count of 4
		// set just before.
		JSONObject unfiltered = AdResponse.filterInstalledAds(context, null, ads);
		assertEquals(3, unfiltered.getJSONArray("items").length());
		assertEquals(4, unfiltered.getInt("count"));
	}

	@Test
	public void impressionCounterKeepsCountsFromTheFloor() throws Exception {
		// After parsing, "b", whose only key is not a number, has no counts, and "a" keeps only
		// "7". Adding 3 to its 2 gives the total of 5, and "c" starts at 1.
		ImpressionCounter counter = ImpressionCounter.parse(new JSONObject("{\"a\":{\"3\":1,\"7\":2},\"b\":{\"x\":1}}"), 5);
		assertNull(counter.getCounts("b"));
		counter.increment("a", 7, 3);
		counter.increment("c", 1, 1);
		assertEquals(5, counter.getCounts("a").total());
		assertEquals("{\"a\":{\"7\":5},\"c\":{\"1\":1}}", ImpressionCounter.toJson(counter).toString());
		// A key whose value is not an object makes the whole parse null.
		assertNull(ImpressionCounter.parse(new JSONObject("{\"a\":1}"), 0));
	}
}
