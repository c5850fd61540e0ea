/*
 * Level rules that eval reads and adds to while it parses. Each rule is found by its level and
 * element name. The LEVEL_0 rule names the root element: the caller may register it, or eval
 * guesses it from the first bracket in the text.
 */
package org.zenlevel.jsonitro;

import java.util.HashSet;
import java.util.Iterator;

public class JSONitroHierarchySet extends HashSet<JSONitroHierarchy> {

	private static final long serialVersionUID = 399637364202999672L;

	public static final String PARENT = "parent";

	/**
	 * 対象となる階層を追加します。
	 * LEVEL_0を登録した場合、初めて親エレメントが決定されます。
	 * LEVEL_0にはこの関数によって登録される場合と、登録しない場合があります。
	 * 登録しない場合は、自動的にテキストデータから推測されます。
	 * @param hierarchy 階層
	 * @param elementClass エレメントのクラス
	 * @param elementName 代替親エレメント名。nullまたは空文字の場合は、"parent"となります。
	 * @return 追加された場合はtrue
	 * @throws JSONitroException 親エレメントが既に決められている状態で、再度親エレメント決定のための階層登録が行われると、このExceptionを投げます。
	 */
	public boolean addHierarchy(HierarchyLevel hierarchy , Class<?> elementClass , String elementName) throws JSONitroException{
		if(hierarchy.equals(HierarchyLevel.LEVEL_0)){
			// Only one LEVEL_0 rule may exist, because it fixes the root element.
			if(this.isHierarchyExist(HierarchyLevel.LEVEL_0)){
				throw new JSONitroException(new IllegalArgumentException());
			}
		}
		String tmp = elementName;
		// Null or empty names become "parent", so a LEVEL_0 rule added with "" is later found
		// under "parent".
		if(("".equals(tmp)) || (tmp == null))	tmp = PARENT;
		// JSONitroHierarchy keeps Object identity, so each new rule is added and this returns
		// true.
		return this.add(new JSONitroHierarchy(hierarchy, elementClass, tmp));
	}

	public JSONitroHierarchy getJSONitroHierarchy(HierarchyLevel hierarchy , String elementName){
		JSONitroHierarchy tmp;
		for(Iterator<JSONitroHierarchy> iterator = this.iterator() ; iterator.hasNext();){
			tmp = iterator.next();
			// Enum levels compare exactly with ==. elementName must not be null.
			if((elementName.equals(tmp.getElementName())) && (hierarchy == tmp.getHierarchyNum()))	return tmp;
		}
		return null;
	}

	public boolean isHierarchyExist(HierarchyLevel hierarchy){
		JSONitroHierarchy tmp;
		for(Iterator<JSONitroHierarchy> iterator = this.iterator() ; iterator.hasNext();){
			tmp = iterator.next();
			if(hierarchy == tmp.getHierarchyNum())	return true;
		}
		return false;
	}

	public String getParentElementName(){
		JSONitroHierarchy tmp;
		for(Iterator<JSONitroHierarchy> iterator = this.iterator() ; iterator.hasNext();){
			tmp = iterator.next();
			if(HierarchyLevel.LEVEL_0.equals(tmp.getHierarchyNum()))	return tmp.getElementName();
		}
		return null;
	}
}
