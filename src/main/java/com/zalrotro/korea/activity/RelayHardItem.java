package com.zalrotro.korea.activity;

/**
 * One row of the hard relay list: who played it (type), the word, its meaning, the example
 * sentence, the level icon and whether the word was new (active).
 */
class RelayHardItem {
	/**
	 * The fields are set only in the constructor, so a row never changes once built.
	 */
	final RelayHard_Activity activity;
	private int type;
	private String word;
	private String meaning;
	private String example;
	private int imageResId;
	private boolean active;

	RelayHardItem(RelayHard_Activity activity, int type, String word, String meaning, String example, int imageResId, boolean active) {
		this.activity = activity;
		this.type = type;
		this.word = word;
		this.meaning = meaning;
		this.example = example;
		this.imageResId = imageResId;
		this.active = active;
	}

	int getType() {
		return this.type;
	}

	String getWord() {
		return this.word;
	}

	String getMeaning() {
		return this.meaning;
	}

	String getExample() {
		return this.example;
	}

	int getImageResId() {
		return this.imageResId;
	}

	boolean isActive() {
		return this.active;
	}

	// the word without the padding the activity adds around it
	String getSpeechText() {
		// Throws NullPointerException on a null word. A word of only spaces gives "".
		return this.word.trim();
	}
}
