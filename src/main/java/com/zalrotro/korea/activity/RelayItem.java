package com.zalrotro.korea.activity;

/**
 * One row of the relay list: type 0 is the other side's word, type 1 the local player's.
 */
class RelayItem {

	/**
	 * Nothing here changes after construction. To change a row, replace the item.
	 */
	final Relay_Activity activity;
	private int type;
	private String word;
	private String info;
	private String sentence;
	private int imageResource;
	private boolean active;

	RelayItem(Relay_Activity activity, int type, String word, String info, String sentence,
			int imageResource, boolean active) {
		this.activity = activity;
		this.type = type;
		this.word = word;
		this.info = info;
		this.sentence = sentence;
		this.imageResource = imageResource;
		this.active = active;
	}

	public int getType() {
		return type;
	}

	public String getWord() {
		return word;
	}

	public String getInfo() {
		return info;
	}

	public String getSentence() {
		return sentence;
	}

	// the example sentence, as getSentence
	public String getExample() {
		// Returns the same field as getSentence, so the two can never differ.
		return sentence;
	}

	public int getImageResource() {
		return imageResource;
	}

	public boolean isActive() {
		return active;
	}
}
