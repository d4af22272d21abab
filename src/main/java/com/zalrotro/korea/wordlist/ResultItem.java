package com.zalrotro.korea.wordlist;

/**
 * One row of the dictionary choice list: type 1 is a locked dictionary, 2 an available one.
 */
public class ResultItem {
	/**
	 * Set only in the constructor, so a row never changes after it is built.
	 */
	private int type;
	private int number;
	private String word;
	private String explain;
	private boolean checked;

	public ResultItem(int type, int number, String word, String explain, boolean checked) {
		this.type = type;
		this.number = number;
		this.word = word;
		this.explain = explain;
		this.checked = checked;
	}

	public int getType() {
		return type;
	}

	public int getNumber() {
		return number;
	}

	public String getWord() {
		return word;
	}

	public boolean isChecked() {
		return checked;
	}
}
