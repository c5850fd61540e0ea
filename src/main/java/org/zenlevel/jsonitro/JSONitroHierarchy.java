/*
 * One rule for a hierarchy set: at a given level, a container under the key elementName is built
 * from elementClass. eval finds the rule by level and name, then instantiates that class as a map,
 * a list or a caller's own class.
 */
package org.zenlevel.jsonitro;

class JSONitroHierarchy {
	private HierarchyLevel HierarchyNum;
	private Class<?> elementClass;
	private String elementName;
	
	protected JSONitroHierarchy(HierarchyLevel hierarchy , Class<?> elementClass , String elementName){
		this.setHierarchyNum(hierarchy);
		this.setElementClass(elementClass);
		this.setElementName(elementName);
	}
	
	
	
	protected HierarchyLevel getHierarchyNum() {
		return HierarchyNum;
	}
	protected void setHierarchyNum(HierarchyLevel hierarchyNum) {
		HierarchyNum = hierarchyNum;
	}
	protected Class<?> getElementClass() {
		return elementClass;
	}
	protected void setElementClass(Class<?> elementClass) {
		this.elementClass = elementClass;
	}
	protected String getElementName() {
		return elementName;
	}
	protected void setElementName(String elementName) {
		this.elementName = elementName;
	}
	
	
}
