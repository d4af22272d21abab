/*
 * Per-turn countdown for RelayHard_Activity. Each tick advances the time bar. On expiry it charges
 * lives, resets elapsedTime, and then either restarts the turn or ends the game with a ranking
 * screen.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

class RelayHardCountdownTimer extends CountDownTimer {
	final RelayHard_Activity activity;
	RelayHardCountdownTimer(RelayHard_Activity ctxt, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture,countDownInterval);
		activity = ctxt;
	}

	/**
	 * Against the computer a timeout costs both players a life; with two players only the current one.
	 */
	public void onFinish() {
		if(!activity.soloMode)
		{
			++activity.lifeStages[0];
			++activity.lifeStages[1];
		}
		else
			++activity.lifeStages[activity.currentPlayer];
		activity.elapsedTime = 0;
		activity.refreshLifeImage();	
		
		// The turn restarts while input is locked or while the current player's lifeStages value
		// is still 2 or less. For example, a value rising from 2 to 3 ends the game.
		if(activity.inputLocked!=0||activity.lifeStages[activity.currentPlayer]<= 2)
		{
			activity.turnTimer.start();
			return;
		}
		
		//ranking 	
		if(activity.multiplayerMode==1)
		{
			// In multiplayer mode 1 the peer receives "!" plus the nickname over Bluetooth before
			// ranking 1 is shown; otherwise ranking 2 is shown.
			activity.bluetoothService.write(("!"+activity.nickName).getBytes());
			activity.showRanking(1);	
		}
		else
		{
			activity.showRanking(2);		
		}
	}

	public void onTick(long millisUntilFinished) {
		activity.tickTimeBar();
	}
}
