/*
 * Mutable row model for the word lists: the adapter reads every field through getters, and only
 * setChecked and setListType change a row after it is built, so check state and display mode can
 * be flipped in place without making new items. getIndex and getNumber both return the same number
 * field.
 */
package com.zalrotro.korea.wordlist;

/**
 * One row of the word lists (Search_Activity, WordNote_Activity), bound by WordItemAdapter.
 * listType 0 hides the explanation; checkMode 1 shows the check box.
 */
public class WordItem {
	private int listType;
	private int number;
	private String word;
	private String explain;
	/**
	 * Set only in the constructor; changing whether a word is excluded means building a new item.
	 */
	private boolean excluded;
	private boolean checked;
	private int checkMode;

	public WordItem(int listType, int number, String word, String explain,
			boolean excluded, boolean checked, int checkMode) {
		this.listType = listType;
		this.number = number;
		this.word = word;
		this.explain = explain;
		this.excluded = excluded;
		this.checked = checked;
		this.checkMode = checkMode;
	}

	public int getListType() {
		return listType;
	}

	public int getNumber() {
		return number;
	}

	public int getIndex() {
		return number;
	}

	public String getWord() {
		return word;
	}

	public String getExplain() {
		return explain;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getCheckMode() {
		return checkMode;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}
}
