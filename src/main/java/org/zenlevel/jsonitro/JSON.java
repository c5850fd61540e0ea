package org.zenlevel.jsonitro;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * JSONテキストをJavaオブジェクトに変換します。
 *
 */
public class JSON {

	/**
	 * テキストデータを分析し、JSONオブジェクトに変換します。
	 * この関数は、HierarchySetのデフォルトをもちいます。
	 * @param　jsonStr 　日本語テキストデータを含むことができます。
	 * @return JSONに対応するオブジェクト
	 * @throws JSONitroException 使用されたテキストデータがJSONの規格に則っていない場合などです。
	 */
	public Object eval(String jsonStr) throws JSONitroException{
		return this.eval(jsonStr, null);
	}

	/**
	 * テキストデータを分析し、JSONオブジェクトに変換します。
	 * @param jsonStr
	 * @param hierarchy
	 * @return JSONに対応するオブジェクト
	 * @throws JSONitroException 使用されたテキストデータがJSONの規格に則っていない場合などです。
	 */
	public Object eval(String jsonStr,JSONitroHierarchySet hierarchy) throws JSONitroException{

		// Holds the container being filled; at the end of input it is whatever was opened last.
		Object currentObj = null;
		StringBuffer sb = new StringBuffer();
		// Empty string means the next quoted string is a key; "" is also the sentinel checked at
		// '{'.
		String targetElem = "";//初期値は何もなし。LEVEL_0だけ例外で"parent"が入る。
		boolean isBuffering = false;
		boolean isNextEscape = false;
		boolean isUnknownTarget = true;
		boolean willValuesCome = false;
		HierarchyLevel currentLevel = HierarchyLevel.LEVEL_0;
		ArrayList<Object> objArry = new ArrayList<Object>();
    	// Remembers, per level, the element name a container was opened under, so ']' and '}' can
    	// attach the finished child under that name in its parent.
    	Map<HierarchyLevel, String> hierarchyMap = Collections.synchronizedMap(new EnumMap<HierarchyLevel, String>(HierarchyLevel.class));

		if(hierarchy == null){
			hierarchy = new JSONitroHierarchySet();
		}else{
			// Rules guessed below go into a copy, so the caller's set serves the next text unchanged.
			hierarchy = (JSONitroHierarchySet)hierarchy.clone();
		}

		// Without a caller-supplied LEVEL_0, the root class is guessed from the first '{' or '[';
		// input with neither becomes JSONDATA_ERROR.
		if(! hierarchy.isHierarchyExist(HierarchyLevel.LEVEL_0)){
			try{
				targetElem = JSONitroHierarchySet.PARENT;
				hierarchy.addHierarchy(HierarchyLevel.LEVEL_0 , this.getParentClass(jsonStr,hierarchy) , targetElem );
			}catch(IllegalArgumentException e){
				throw new JSONitroException(JSONitroException.JSONDATA_ERROR);
			}
		}else{
			targetElem = hierarchy.getParentElementName();
		}


		int count = jsonStr.length();
		for(int i = 0 ; i < count ; i++){
			char tmpChar = jsonStr.charAt(i);

			//バッファのエスケープ処理
			if(isNextEscape){
				if(isBuffering){
					sb.append('\\');
					sb.append(tmpChar);
				}
				isNextEscape = false;
				continue;
			}

			// A bare value such as a number, true or null ends at ',', '}' or ']' and is added as a
			// trimmed string.
			if(!isBuffering && willValuesCome && (tmpChar == ',' || tmpChar == '}' || tmpChar == ']')){
				addToParent(currentObj,new String(sb).trim() , targetElem);
				isUnknownTarget =true;
				targetElem = "";
				sb = new StringBuffer();
				willValuesCome = false;
			}

			switch(tmpChar){
			case '"' :
				if(isBuffering){	//更新される文字列
					// In an object the first quoted string after a reset is a key; the next one is
					// its value and is added at once. In a list every one is an item.
					if(isUnknownTarget && !(currentObj instanceof ArrayList)){
						targetElem = sb.toString();
						isUnknownTarget = false;
					}else{
						this.addToParent(currentObj,new String(sb) ,targetElem);
						targetElem = "";
						isUnknownTarget = true;
						willValuesCome = false;
					}
				}else{
					// An opening quote ends any unquoted value collected after ':' so it is not
					// added again at ','.
					willValuesCome = false;
				}
				sb = new StringBuffer();
				// Each quote toggles buffering, so brackets, colons and commas inside strings are
				// kept as text.
				isBuffering = !isBuffering;
				break;

			case '\\' :
				isNextEscape = true;
				break;

			case ':' :
				if(isBuffering){
					sb.append(tmpChar);
				}else{
					willValuesCome = true;
				}
				break;

			case '[' :
				if(isBuffering){
					sb.append(tmpChar);
					break;
				}
				willValuesCome = false;
				// LEVEL_10 has no level below it to hold the children.
				if(currentLevel == HierarchyLevel.LEVEL_10)	throw new JSONitroException(JSONitroException.JSONDATA_ERROR);
				// An array inside an array has no key either and inherits the same way as '{'.
				if("".equals(targetElem))	targetElem = hierarchyMap.get(HierarchyLevel.getPrevious(currentLevel));
				try {
					if(hierarchy.getJSONitroHierarchy(currentLevel,targetElem) == null){
						hierarchy.addHierarchy(currentLevel, ArrayList.class, targetElem);
					}
					currentObj = hierarchy.getJSONitroHierarchy(currentLevel,targetElem).getElementClass().newInstance();
				} catch (InstantiationException e) {
					throw new JSONitroException(e);
				} catch (IllegalAccessException e) {
					throw new JSONitroException(e);
				}
				objArry.add(currentObj);
				hierarchyMap.put(currentLevel, targetElem);
				currentLevel = HierarchyLevel.getNext(currentLevel);
				// Array items have no key: the '"' case reads them as items, and the flag stays set
				// for the key that may follow the array.
				isUnknownTarget = true;	//中身の添え字は保存しない。
				targetElem = "";
				break;

			case ']' :
				if(isBuffering){
					sb.append(tmpChar);
					break;
				}

				// Closing the only open container ends parsing; any text after it is ignored.
				if(objArry.size() == 1){
					return currentObj;
				}
				// The finished child is added to the container just below it on the stack, keyed
				// by the name recorded one level up.
				currentObj = this.addToParent(
						objArry.get( objArry.size() - 2 ),
						currentObj,
						hierarchyMap.get(HierarchyLevel.getPrevious(currentLevel)));
				objArry.remove(objArry.size() - 1);
				currentLevel = HierarchyLevel.getPrevious(currentLevel);
				break;

			case '{' :
				if(isBuffering){
					sb.append(tmpChar);
					break;
				}
				willValuesCome = false;
				if(currentLevel == HierarchyLevel.LEVEL_10)	throw new JSONitroException(JSONitroException.JSONDATA_ERROR);
				// An object inside an array has no key, so it inherits the array's recorded name
				// to look up its class.
				if("".equals(targetElem))	targetElem = hierarchyMap.get(HierarchyLevel.getPrevious(currentLevel));
				try {
					if(hierarchy.getJSONitroHierarchy(currentLevel,targetElem) == null){
						hierarchy.addHierarchy(currentLevel, HashMap.class, targetElem);
					}
					currentObj = hierarchy.getJSONitroHierarchy(currentLevel,targetElem).getElementClass().newInstance();
				} catch (InstantiationException e) {
					throw new JSONitroException(e);
				} catch (IllegalAccessException e) {
					throw new JSONitroException(e);
				}
				hierarchyMap.put(currentLevel, targetElem);
				objArry.add(currentObj);
				currentLevel = HierarchyLevel.getNext(currentLevel);
				isUnknownTarget = true;
				targetElem = "";
				break;

			case '}' :
				if(isBuffering){
					sb.append(tmpChar);
					break;
				}

				if(objArry.size() == 1){
					return currentObj;
				}
				currentObj = this.addToParent(objArry.get( objArry.size() - 2 ),currentObj,hierarchyMap.get(HierarchyLevel.getPrevious(currentLevel)));
				objArry.remove(objArry.size() - 1);
				currentLevel = HierarchyLevel.getPrevious(currentLevel);
				break;

			case ',' :
				if(isBuffering){
					sb.append(tmpChar);
					break;
				}
				willValuesCome = false;
				break;

			default :
				// Outside strings, characters are kept after ':' and, in a list, from the first one
				// that is not whitespace; other whitespace between entries is dropped.
				if(!isBuffering && currentObj instanceof ArrayList && !Character.isWhitespace(tmpChar))	willValuesCome = true;
				if(isBuffering || willValuesCome)	sb.append(tmpChar);
				break;
			}
		}
		return currentObj;
	}

	/**
	 * ArrayListまたはHashMapに、パースされた小オブジェクトを追加します。
	 * それ以外のオブジェクトには、対応するsetterを通して値を設定します。
	 * @param dest 追加先オブジェクト
	 * @param src 追加するオブジェクト
	 * @param elem エレメント名
	 * @return 追加先オブジェクト
	 */
	private Object addToParent(Object dest , Object src , String elem) throws JSONitroException{
		// Lists ignore elem; maps use it as key; any other class is filled by reflection.
		if(dest instanceof ArrayList){
			((ArrayList)dest).add(src);
		}else if(dest instanceof HashMap){
			((HashMap)dest).put(elem, src);
		}else{
			try {
				this.setObject(dest,src,elem);
			} catch (Exception e) {
				throw new JSONitroException(e);
			}
		}
		return dest;
	}

	/**
	 * Needs a field declared on dest's own class named elem and a setter "set" plus elem with the
	 * initial uppercased, taking exactly that field type.
	 */
	private void setObject(Object dest , Object src ,String elem) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchFieldException{
		StringBuffer methodName = new StringBuffer("set");
		methodName.append(this.getInitialCharUpperCase(elem));
		Class<?> elemType = dest.getClass().getDeclaredField(elem).getType();
		Method method = dest.getClass().getDeclaredMethod(methodName.toString(), elemType);
		method.invoke(dest, this.getValueEveryType(src,elemType));
	}

	private String getInitialCharUpperCase(String target){
		char[] tgtCharArray = target.toCharArray();
		// Throws for an empty name, since index 0 does not exist.
		tgtCharArray[0] = Character.toUpperCase(tgtCharArray[0]);
		return new String(tgtCharArray);
	}

	//Object型のtargetにparseTypeを引っ掛けて返す。
	private Object getValueEveryType(Object target , Class<?> parseType){
		if(parseType.equals(int.class)){
			return Integer.parseInt(target.toString());
		}else if(parseType.equals(boolean.class)){
			return new Boolean(target.toString()).booleanValue();
		}else if(parseType.equals(long.class)){
			return new Long(target.toString()).longValue();
		}else if(parseType.equals(short.class)){
			return new Short(target.toString()).shortValue();
		}else if(parseType.equals(double.class)){
			return new Double(target.toString()).doubleValue();
		}else if(parseType.equals(float.class)){
			return new Float(target.toString()).floatValue();
		}else{
			return target;
		}
	}

	private Class<?> getParentClass(String jsonStr,JSONitroHierarchySet hierarchy) throws IllegalArgumentException{
		int count = jsonStr.length();
		for(int i = 0; i < count ; i++ ){
			char tmp = jsonStr.charAt(i);
			if(tmp == '{'){
				return HashMap.class;
			}else if(tmp == '['){
				return ArrayList.class;
			}
		}
		throw new IllegalArgumentException();
	}
}
