/*
 * Copies Main_Activity's assets off the UI thread while loadingDialog is shown, then cancels the
 * dialog and opens the start activity. onPreExecute shows the dialog without a null check, so
 * loadingDialog must exist before execute is called. doInBackground and onPostExecute only forward
 * to runInBackground and finishTask.
 */
package com.zalrotro.korea.activity;

import android.os.AsyncTask;

class MainLoadTask extends AsyncTask<Integer, Integer, Integer>{
	final Main_Activity activity;
	MainLoadTask(Main_Activity ctxt){
		activity = ctxt;
	}
	protected Integer runInBackground(Integer... params) {
		activity.copyAssets();
		return null;
	}
	protected void finishTask(Integer result) {
		if(activity.loadingDialog != null)
			activity.loadingDialog.cancel();
		
		activity.openStartActivity();
		super.onPostExecute(result);
	}
	@Override
	protected Integer doInBackground(Integer... params) {
		return runInBackground(params);
	}
	@Override
	protected void onPostExecute(Integer result) {
		finishTask(result);
	}
	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
		super.onPreExecute();
	}

}
