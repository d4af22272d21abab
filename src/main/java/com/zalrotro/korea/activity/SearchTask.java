/*
 * Runs a Search_Activity search on a background thread between showing and cancelling the loading
 * dialog. onPreExecute shows the dialog on the UI thread, and doInBackground calls onKeyInput off
 * it. onPostExecute then runs back on the UI thread and either reports "not found" or fills the
 * results.
 */
package com.zalrotro.korea.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class SearchTask
extends AsyncTask<Integer, Void, Integer> {
    final Search_Activity activity;

    SearchTask(Search_Activity activity) {
        this.activity = activity;
    }

    protected Integer search(Integer ... params) {
        this.activity.onKeyInput();
        // The result is always null; the outcome is read from lastMatchIndex instead.
        return null;
    }

    protected void showSearchResult(Integer result) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.cancel();
        }
        // KeyboardClickListener sets lastMatchIndex to -1 before starting the task, so a value
        // still at -1 here means nothing matched.
        switch (this.activity.lastMatchIndex) {
            default: {
                this.activity.populateResults();
                break;
            }
            case -1: {
                WordDictionaryUtils.playSoundClip(39, 1, 1.0f);
                WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.not_found), Toast.LENGTH_SHORT).show();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(Integer ... params) {
        return this.search(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.showSearchResult(result);
    }

    @Override
    protected void onPreExecute() {
        // loadingDialog is used here without the null check done when cancelling it, so it must
        // exist before execute is called.
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }
}
