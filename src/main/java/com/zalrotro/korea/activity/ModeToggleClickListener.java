package com.zalrotro.korea.activity;

import android.view.View;

class ModeToggleClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    ModeToggleClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Cycles searchMode through 0..3 and clears the last query, so the same word can be searched
     * again in the new mode.
     */
    public void onClick(View view) {
        this.activity.previousQuery = "";
        this.activity.searchMode = 1 + this.activity.searchMode;
        this.activity.searchMode = this.activity.searchMode % 4;
        this.activity.dictionaryButton.setText(this.activity.searchListItems[this.activity.searchMode]);
        this.activity.history.clear();
        this.activity.word = null;
        // Mode 0 shows the drawing and info panels; modes 1 to 3 hide them and show the list.
        if (this.activity.searchMode == 0) {
            this.activity.drawingCanvas.setVisibility(0);
            this.activity.infoLayout.setVisibility(0);
            this.activity.myVocaButton.setVisibility(0);
            this.activity.listLayout.setVisibility(8);
            this.activity.prevButton.setVisibility(0);
            this.activity.nextButton.setVisibility(0);
            this.activity.prevWords[0].setVisibility(0);
            this.activity.prevWords[1].setVisibility(0);
            this.activity.prevWords[2].setVisibility(0);
            return;
        }
        this.activity.drawingCanvas.setVisibility(8);
        this.activity.infoLayout.setVisibility(8);
        this.activity.myVocaButton.setVisibility(4);
        this.activity.moreButton.setVisibility(4);
        this.activity.prevButton.setVisibility(8);
        this.activity.nextButton.setVisibility(8);
        this.activity.prevWords[0].setVisibility(8);
        this.activity.prevWords[1].setVisibility(8);
        this.activity.prevWords[2].setVisibility(8);
        this.activity.listLayout.setVisibility(0);
    }
}
