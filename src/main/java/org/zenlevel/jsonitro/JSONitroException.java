/*
 * Checked exception that eval throws for malformed JSON text, with the JSONDATA_ERROR message or a
 * wrapped cause.
 */
package org.zenlevel.jsonitro;

public class JSONitroException extends Exception {

	public static final String JSONDATA_ERROR = "Illegal Textdata of JSON was used.";

	private static final long serialVersionUID = -817656714582859880L;

	public JSONitroException(String jsondataError) {
		super(jsondataError);
	}

	public JSONitroException(Exception e){
		super(e);
	}
}
