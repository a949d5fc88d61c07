/*
 * Runs the Redis-backed ICustCache and ICacheManager against a live node. It covers plain put,
 * get, replace and remove; time to live from configuration and per put; adding, listing, clearing
 * and destroying caches; prefix key queries; index queries by property value and range; and the
 * attribute extractor's defaults. The manager is built once for the class from ehcache.xml, the
 * Redis properties and the index configuration, and the tests clean up the keys and caches they
 * create.
 */
package com.velbenex.framework.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.cache.impl.CommonDynamicAttributesExtractor;
import com.velbenex.framework.common.cache.impl.RedisCacheConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Element;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 2 and 3 on the Redis node of scripts/services.sh. Keys and cache names carry a token of
 * this run, so concurrent runs sharing the node do not meet.
 */
public class RedisCacheTest {

	/**
	 * nanoTime gives a run token such as rt123456789, which is prefixed to keys and cache names.
	 */
	private static final String T = "rt" + System.nanoTime();

	private static ICacheManager manager;

	@BeforeClass
	public static void createManager() {
		// The classpath root as a file path, so the XML files are read from the test output
		// directory.
		String root = RedisCacheTest.class.getResource("/").getPath();
		manager = CacheManagerFactory.create(root + "cache/ehcache.xml", "cache/connect-redis.properties");
		// Registers the property indexes that the index queries below rely on.
		manager.registerCacheIndexLoader(new IndexConfigLoader(root + "cache/IndexConfiguration.xml"));
	}

	@Test
	public void putGetRemoveReplaceAndPutAll() {
		ICustCache cache = CacheManagerFactory.getInstance().getCache("userCache");
		String key = T + "k";
		cache.put(key, new CacheItem("a", 1));
		assertEquals("a", name(cache.get(key)));
		assertFalse(cache.isExpired(key));
		// replace over an existing entry returns the new value, here "b".
		assertEquals("b", name(cache.replace(key, new CacheItem("b", 2))));
		assertEquals("b", name(cache.get(key)));
		assertEquals("b", name(cache.remove(key)));
		assertNull(cache.get(key));
		assertTrue(cache.isExpired(key));
		// replace writes only over an existing entry
		assertNull(cache.replace(key, new CacheItem("c", 3)));
		assertNull(cache.get(key));

		HashMap<Object, Object> all = new HashMap<Object, Object>();
		Long numberKey = System.nanoTime();
		all.put(numberKey, new CacheItem("n", 4));
		all.put(numberKey + 1, new CacheItem("m", 5));
		cache.putAll(all);
		assertEquals("n", name(cache.get(numberKey)));
		// A Long key is found again by its String form, so keys are compared as text.
		assertEquals("m", name(cache.get(String.valueOf(numberKey + 1))));
		cache.removeAll(all.keySet());
		assertNull(cache.get(numberKey));
	}

	@Test
	public void timeToLiveFromConfigurationAndPerPut() throws Exception {
		String key = T + "t";
		String configured = "ttlAddedCache";
		RedisCacheConfig config = new RedisCacheConfig();
		config.setName(configured);
		// A one-second time to live, set through the added cache's configuration.
		config.setTimeToLiveSeconds(1);
		ICustCache added = manager.addCache(configured, config);
		assertTrue(Arrays.asList(manager.getCacheNames()).contains(configured));
		ICustCache user = manager.getCache("userCache");
		// Four ways to expire: ttlCache through ehcache.xml, the added cache through its config,
		// the four-argument put, and the put with 1L.
		List<ICustCache> expiring = Arrays.asList(manager.getCache("ttlCache"), added,
				manager.getCache("indexCache"), manager.getCache("systemCache"));
		expiring.get(0).put(key, "ttl of ttlCache");
		added.put(key, "ttl of the added cache");
		expiring.get(2).put(key, "per put", 0, 1);
		expiring.get(3).put(key, "per put", 1L);
		user.put(key, "no ttl");
		for (ICustCache cache : expiring) {
			assertFalse(cache.isExpired(key));
		}
		// One 6 s deadline is shared by all four caches; each loop polls every 100 ms until its
		// key expires.
		long deadline = System.currentTimeMillis() + 6000;
		for (ICustCache cache : expiring) {
			while (!cache.isExpired(key) && System.currentTimeMillis() < deadline) {
				Thread.sleep(100);
			}
			// Checked after the loop, so a cache that never expires fails here once the deadline
			// has passed.
			assertNull(cache.get(key));
		}
		assertEquals("no ttl", user.remove(key));
		manager.destory(configured);
		assertFalse(Arrays.asList(manager.getCacheNames()).contains(configured));
	}

	@Test
	public void cacheNamesAddCacheAndDestory() {
		List<String> names = Arrays.asList(manager.getCacheNames());
		assertTrue(names.containsAll(Arrays.asList("systemCache", "indexCache", "userCache", "ttlCache")));
		// caches of ehcache.xml are registered without a head hash
		assertTrue(manager.cacheExists("userCache"));
		String added = T + "added";
		assertFalse(manager.cacheExists(added));
		manager.addCache(added);
		assertTrue(manager.cacheExists(added));
		assertTrue(Arrays.asList(manager.getCacheNames()).contains(added));
		manager.destory(added);
		assertFalse(manager.cacheExists(added));
		assertFalse(Arrays.asList(manager.getCacheNames()).contains(added));
	}

	@Test
	public void clearClearAllStartingWithAndClearAll() {
		// a1 and a2 start with the prefix T + "a"; b does not, so it must keep its entry.
		String[] caches = { T + "a1", T + "a2", T + "b" };
		for (String cache : caches) {
			manager.addCache(cache);
			manager.getCache(cache).put("k", cache);
		}
		manager.clearAllStartingWith(T + "a");
		assertNull(manager.getCache(caches[0]).get("k"));
		assertNull(manager.getCache(caches[1]).get("k"));
		assertEquals(caches[2], manager.getCache(caches[2]).get("k"));
		// a cleared cache is still listed and takes new entries
		assertTrue(Arrays.asList(manager.getCacheNames()).contains(caches[0]));
		assertTrue(manager.cacheExists(caches[0]));

		manager.getCache(caches[0]).put("k", "again");
		// Clearing one cache leaves the other caches' entries alone, here the freshly written
		// "again".
		manager.getCache(caches[2]).clear();
		assertNull(manager.getCache(caches[2]).get("k"));
		assertEquals("again", manager.getCache(caches[0]).get("k"));

		manager.clearAll();
		assertNull(manager.getCache(caches[0]).get("k"));
		for (String cache : caches) {
			manager.destory(cache);
		}
	}

	@Test
	public void keyQueries() {
		ICustCache cache = manager.getCache("userCache");
		cache.put(T + "x1", new CacheItem("x1", 1));
		cache.put(T + "x2", new CacheItem("x2", 2));
		cache.put(T + "y1", new CacheItem("y1", 3));
		// queryLikeKey matches by key prefix and returns values, while queryKeys returns the full
		// keys.
		assertEquals(Arrays.asList("x1", "x2"), sorted(cache.queryLikeKey(T + "x")));
		assertEquals(new HashSet<String>(Arrays.asList(T + "x1", T + "x2")), new HashSet<String>(cache.queryKeys(T + "x")));
		cache.clearAllByKey(T + "x");
		// With no match the result is null, not an empty array.
		assertNull(cache.queryLikeKey(T + "x"));
		assertEquals("y1", name(cache.get(T + "y1")));
		cache.clearAllByKey(T + "y");
		assertNull(cache.get(T + "y1"));
	}

	@Test
	public void indexedQueries() {
		manager.reloadAll();
		ICustCache cache = manager.getCache(T + "idx");
		cache.put("k1", new CacheItem("apple", 30));
		cache.put("k2", new CacheItem("apricot", 10));
		cache.put("k3", new CacheItem("banana", 20));
		cache.put("k4", new CacheItem("date", -40));
		try {
			assertEquals("apple", name(cache.queryObjectEqPropValue("name", "apple")));
			assertEquals("banana", name(cache.queryObjectEqPropValue("score", 20)));
			assertEquals(Arrays.asList("apple", "apricot"), sorted(cache.queryObjsLikePropValue("name", "ap")));

			// A limit of 1 returns one of the two "ap" matches; which one is not fixed.
			Object[] first = cache.queryObjsLikePropValue("name", "ap", 1);
			assertEquals(1, first.length);
			assertTrue(Arrays.asList("apple", "apricot").contains(name(first[0])));
			assertEquals(Arrays.asList("banana"), names(cache.queryObjsLikePropValue("name", "ban", 5)));

			// Ascending by score gives -40 date, 10 apricot, 20 banana, 30 apple; descending
			// reverses that order.
			assertEquals(Arrays.asList("date", "apricot", "banana", "apple"),
					names(cache.queryObjsLikePropValueAndOrderBy("score", "0", ICustCache.Direction.ASCENDING)));
			assertEquals(Arrays.asList("apple", "banana", "apricot", "date"),
					names(cache.queryObjsLikePropValueAndOrderBy("score", "0", ICustCache.Direction.DESCENDING)));
			assertEquals(Arrays.asList("apple", "banana"),
					sorted(cache.queryObjsInPropValue("name", Arrays.<Object>asList("apple", "banana", "cherry"))));

			// Both bounds are inclusive: Ge 20 keeps apple and banana, and Le 20 keeps apricot,
			// banana and date.
			assertEquals(Arrays.asList("apple", "banana"), sorted(cache.queryObjsGePropValue("score", 20)));
			assertEquals(Arrays.asList("apricot", "banana", "date"), sorted(cache.queryObjsLePropValue("score", 20)));
			// The bounds come high first. Flags false, true drop 30 and keep 10, giving apricot
			// and banana; flags true, false keep 30 and drop 10, giving apple and banana.
			assertEquals(Arrays.asList("apricot", "banana"), sorted(cache.queryObjsBetweenPropValue("score", 30, 10, false, true)));
			assertEquals(Arrays.asList("apple", "banana"), sorted(cache.queryObjsBetweenPropValue("score", 30, 10, true, false)));
			// any Number is a bound; a like query whose entries are gone finds nothing
			assertEquals(Arrays.asList("apple", "banana"), sorted(cache.queryObjsGePropValue("score", new BigDecimal("20"))));
			cache.remove("k4");
			// With k4 removed the index holds no "dat" entry, so the query returns null.
			assertNull(cache.queryObjsLikePropValue("name", "dat", 5));
		} finally {
			cache.clearAllByKey(T);
		}
	}

	@Test
	public void extractorGivesDefaultsOverlaidWithTheElementsValues() {
		manager.reloadAll();
		// Extracts the indexed attributes of an element whose name is null and whose score is 7.
		Map<String, Object> attributes = new CommonDynamicAttributesExtractor()
				.attributesFor(new Element("k", new CacheItem(null, 7)));
		// paramValue is SysPara's, name is null in the element: both keep the default
		assertEquals("", attributes.get("paramValue"));
		assertEquals("", attributes.get("name"));
		// A value that is set replaces the default, so score comes back as the Integer 7.
		assertEquals(7, attributes.get("score"));
	}

	private static String name(Object item) {
		return ((CacheItem) item).getName();
	}

	/**
	 * Keeps the array order, for the order-sensitive checks.
	 */
	private static List<String> names(Object[] items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(name(item));
		}
		return names;
	}

	/**
	 * Sorts the names so that results of unordered queries compare reliably.
	 */
	private static List<String> sorted(Object[] items) {
		List<String> names = names(items);
		Collections.sort(names);
		return names;
	}
}
