package org.zenlevel.jsonitro;

/**
 * JSONにおける各エレメントの階層を示します。
 *
 */
public enum HierarchyLevel {

	/**
	 * Eleven levels, LEVEL_0 to LEVEL_10; getNext folds deeper nesting onto LEVEL_10, so eval
	 * refuses a container opened at LEVEL_10.
	 */
	LEVEL_0 , LEVEL_1 , LEVEL_2 , LEVEL_3 , LEVEL_4 ,
	LEVEL_5 , LEVEL_6 , LEVEL_7 , LEVEL_8 , LEVEL_9 , LEVEL_10;

	/**
	 * 引数で与えられたものと同じ階層、または一つ上の階層を親とする階層を返します。
	 * <ul><li>例) JSONの 「"foo": { "bar" : "piyo" }」 においては、barのHierarchyLevelはLEVEL_1となる。</li>
	 * <li>例) JSONの 「"foo": [ "ringo" , "credozo" ]」において、ringoとcredozoのHierarchyLevelはLEVEL_1となる。</li></ul>
	 *
	 * @param target 基準階層
	 * @return 親階層
	 */
	public static HierarchyLevel getPrevious(HierarchyLevel target){
		// LEVEL_0 maps to itself, so closing the root never steps below it.
		switch(target){
		case LEVEL_0 :	return LEVEL_0;
		case LEVEL_1 :	return LEVEL_0;
		case LEVEL_2 :	return LEVEL_1;
		case LEVEL_3 :	return LEVEL_2;
		case LEVEL_4 :	return LEVEL_3;
		case LEVEL_5 :	return LEVEL_4;
		case LEVEL_6 :	return LEVEL_5;
		case LEVEL_7 :	return LEVEL_6;
		case LEVEL_8 :	return LEVEL_7;
		case LEVEL_9 :	return LEVEL_8;
		case LEVEL_10 :	return LEVEL_9;
		}
		// Reached only for a null-free switch that matches no constant; a null argument throws
		// NullPointerException at the switch instead.
		return null;
	}

	/**
	 * 引数で与えられたものと同じ階層、または一つ下の階層を子とする階層を返します。
	 * <ul><li>例) JSONの 「"foo": { "bar" : "piyo" }」 においては、fooのHierarchyLevelはLEVEL_0、barのHierarchyLevelはLEVEL_1となる。
	 * <li>例) JSONの 「"foo": { "bar" : { "piyo" : "Nyobuwa" } }」 においては、fooのHierarchyLevelはLEVEL_0、barのHierarchyLevelはLEVEL_1、piyoのHierarchyLevelはLEVEL_2となる。</li></ul>
	 *
	 * @param target 基準階層
	 * @return 子階層
	 */
	public static HierarchyLevel getNext(HierarchyLevel target){
		switch(target){
		case LEVEL_0 :	return LEVEL_1;
		case LEVEL_1 :	return LEVEL_2;
		case LEVEL_2 :	return LEVEL_3;
		case LEVEL_3 :	return LEVEL_4;
		case LEVEL_4 :	return LEVEL_5;
		case LEVEL_5 :	return LEVEL_6;
		case LEVEL_6 :	return LEVEL_7;
		case LEVEL_7 :	return LEVEL_8;
		case LEVEL_8 :	return LEVEL_9;
		case LEVEL_9 :	return LEVEL_10;
		// Saturates at LEVEL_10 rather than failing, e.g. depth 12 still reports LEVEL_10.
		case LEVEL_10 : return LEVEL_10;
		}
		return null;
	}
}
