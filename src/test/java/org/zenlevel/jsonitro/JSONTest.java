/*
 * Tests the JSON parser both with and without class binding. Without rules, objects become maps
 * and arrays become lists. With a hierarchy set, the rule classes are built and filled by setters.
 * Bad input or bad rules raise JSONitroException. Each test builds its own JSON and rule objects.
 */
package org.zenlevel.jsonitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JSONTest {

	public static class Shelf {
		private String name;
		private boolean open;
		private int size;
		private Item item;

		public void setName(String name){ this.name = name; }
		public void setOpen(boolean open){ this.open = open; }
		public void setSize(int size){ this.size = size; }
		public void setItem(Item item){ this.item = item; }
	}

	public static class Item {
		private String label;

		public void setLabel(String label){ this.label = label; }
	}

	/**
	 * Builds the rules afresh on each call, so no test can alter another test's set.
	 */
	private static JSONitroHierarchySet shelfRules() throws JSONitroException{
		JSONitroHierarchySet set = new JSONitroHierarchySet();
		set.addHierarchy(HierarchyLevel.LEVEL_0, Shelf.class, null);
		set.addHierarchy(HierarchyLevel.LEVEL_1, Item.class, "item");
		return set;
	}

	@Test
	public void evalGivesMapsAndListsOfStrings() throws JSONitroException{
		// The number 5 comes back as the string "5", not as a number.
		Map<?, ?> root = (Map<?, ?>)new JSON().eval("{\"a\":{\"b\":\"c\"},\"n\":5,\"list\":[{\"x\":\"1\"},{\"y\":\"2\"}]}");
		assertEquals("c", ((Map<?, ?>)root.get("a")).get("b"));
		assertEquals("5", root.get("n"));
		List<?> list = (List<?>)root.get("list");
		assertEquals(2, list.size());
		assertEquals("1", ((Map<?, ?>)list.get(0)).get("x"));
		assertEquals("2", ((Map<?, ?>)list.get(1)).get("y"));
	}

	@Test
	public void parseRules() throws JSONitroException{
		JSON json = new JSON();
		assertEquals("{a={b=1}, d=e}", json.eval("{\"a\":{\"b\":1},\"d\":\"e\"}").toString());
		assertEquals("[ringo, credozo]", json.eval("[\"ringo\",\"credozo\"]").toString());
		assertEquals("{a=[true, null], b=[]}", json.eval("{\"a\":[true, null],\"b\":[ ]}").toString());
		assertEquals("[[a, b], [c]]", json.eval("[[\"a\",\"b\"],[\"c\"]]").toString());
		// The escape is kept as written, so the parsed value still holds the backslash before the
		// quote.
		assertEquals("a\\\"b", ((Map<?, ?>)json.eval("{\"s\":\"a\\\"b\"}")).get("s"));
	}

	@Test
	public void evalWithRulesFillsClassesThroughSetters() throws JSONitroException{
		// Keys may come in any order. The text true and the number 3 reach the boolean and int
		// setters.
		Shelf shelf = (Shelf)new JSON().eval("{\"name\":\"s\",\"open\":true,\"item\":{\"label\":\"x\"},\"size\":3}", shelfRules());
		assertEquals("s", shelf.name);
		assertEquals(true, shelf.open);
		assertEquals(3, shelf.size);
		assertEquals("x", shelf.item.label);
		// A guessed root rule stays out of the caller's set.
		JSONitroHierarchySet set = new JSONitroHierarchySet();
		new JSON().eval("{}", set);
		assertEquals("[x]", new JSON().eval("[\"x\"]", set).toString());
	}

	@Test
	public void refusals() throws JSONitroException{
		// A bare string at the top level is refused with the JSONDATA_ERROR message.
		JSONitroException e = assertThrows(JSONitroException.class, () -> new JSON().eval("\"text\""));
		assertEquals(JSONitroException.JSONDATA_ERROR, e.getMessage());
		// Adding a second level-0 rule to a set that already has one is refused when added, before
		// any parsing.
		assertThrows(JSONitroException.class, () -> shelfRules().addHierarchy(HierarchyLevel.LEVEL_0, Shelf.class, "other"));
		// A key with no matching setter on Shelf makes the binding fail.
		assertThrows(JSONitroException.class, () -> new JSON().eval("{\"colour\":\"red\"}", shelfRules()));
		// A rule's class without a public no-argument constructor.
		JSONitroHierarchySet set = new JSONitroHierarchySet();
		set.addHierarchy(HierarchyLevel.LEVEL_1, Integer.class, "a");
		assertThrows(JSONitroException.class, () -> new JSON().eval("{\"a\":{}}", set));
		assertThrows(JSONitroException.class, () -> new JSON().eval("{\"a\":[]}", set));
	}

	@Test
	public void levelsStopAtTheirEnds(){
		// Each end of the level range maps to itself rather than wrapping around.
		assertEquals(HierarchyLevel.LEVEL_10, HierarchyLevel.getNext(HierarchyLevel.LEVEL_10));
		assertEquals(HierarchyLevel.LEVEL_0, HierarchyLevel.getPrevious(HierarchyLevel.LEVEL_0));
	}
}
