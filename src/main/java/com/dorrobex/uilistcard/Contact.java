/*
 * Plain mutable holder with one getter and one setter per field; fields stay null or zero until
 * something sets them.
 */
package com.dorrobex.uilistcard;

import org.json.JSONObject;

/**
 * One row of the contact list: what it shows, its phonetic for sorting and sections, and where
 * the adapter last placed it (key, section, index).
 */
public class Contact {

	private String name;
	private String phonetic;
	/**
	 * Key, section and index are given back to the page in click answers, for example key "B" with
	 * section 2 and index 2 for the third row in UIListCardTest.
	 */
	private String key;
	private int section;
	private int index;
	private String position;
	private String remark;
	private String customType;
	/**
	 * The JSON object the row was built from; click answers return it unchanged, including fields
	 * the row never shows.
	 */
	private JSONObject contact;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public JSONObject getContact() {
		return contact;
	}

	public void setContact(JSONObject contact) {
		this.contact = contact;
	}

}
