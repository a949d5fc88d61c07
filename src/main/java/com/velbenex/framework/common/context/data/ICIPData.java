/*
 * Serializable named data item with an optional destination name and an append flag, which prints
 * itself as a one-line XML-like tag.
 */
package com.velbenex.framework.common.context.data;

import java.io.Serializable;

public class ICIPData implements Serializable {

	private String name;
	private String destName;
	private boolean append = false;
	
	public ICIPData(){}
	
	public ICIPData(String name) {
		this.name = name;
	}
	
	/**
	 * Writes the same field as setName, so id and name are one value.
	 */
	public void setId(String id) {
		this.name = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public String getDestName() {
		return destName;
	}
	
	public void setAppend(boolean value) {
		this.append = value;
	}
	
	/**
	 * Only the exact lowercase "true" sets the flag; null, "TRUE" or "yes" clear it.
	 */
	public void setAppend(String append) {
		setAppend("true".equals(append));
	}
	
	public boolean isAppend() {
		return this.append;
	}
	
	
	/**
	 * The copy keeps name and append but not destName, and is a plain ICIPData even for
	 * subclasses.
	 */
	@Override
	public ICIPData clone(){
		ICIPData element = new ICIPData(this.name);
		element.setAppend(this.append);
		return element;
	}
	
	@Override
	public String toString() {
		return toString(0);
	}
	
	public String toString(int tabCount) {
		
		StringBuffer buf = new StringBuffer();
		for(int i = 0;i < tabCount;i++){
			buf.append("\t");
		}
		buf.append("<ICIPData id=\"");
		buf.append(this.name);
		if(this instanceof GroupData || this instanceof RepeatData){
			buf.append("\" append=\"");
			buf.append(this.append);
			buf.append("\"/>");
		}else{
			buf.append("\"/>");
		}
		return buf.toString();	
	}
}
