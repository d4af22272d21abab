/*
 * Runs the turn countdown, calling tickTimer on each tick. At the finish a life is used: both
 * players' outside solo play, only the current player's in solo. The game then ends or the timer
 * restarts.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

class RelayTurnTimer extends CountDownTimer {

	final Relay_Activity activity;
	RelayTurnTimer(Relay_Activity relay_Activity, long aMSeconds, long aInterval) {
		super(aMSeconds, aInterval);
		this.activity = relay_Activity;
		
	}
	@Override
	public void onFinish() {
		
		if(!activity.soloMode){
			activity.lifeCounts[0] += 1;
			activity.lifeCounts[1] += 1;
		}
		else
			activity.lifeCounts[activity.currentPlayer] += 1;
		activity.timeLeft = 0;
		activity.updateLifeImage();
		// A count above 2, such as 3, ends the game only while inputLocked is 0; multiplayer sends
		// "!" plus the name and shows ranking 1, and other modes show ranking 2.
		if ((activity.inputLocked == 0) && (activity.lifeCounts[activity.currentPlayer] > 2)) {

			if (activity.multiplayerMode == 1) {
				activity.btService.write(("!" + activity.playerName).getBytes());
				activity.showRanking(1);
			}
			else{
				activity.showRanking(2);
			}
		} else {
			
			activity.turnTimer.start();
		}
		
		return;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.tickTimer();
	}

}
