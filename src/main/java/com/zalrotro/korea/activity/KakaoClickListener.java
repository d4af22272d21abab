package com.zalrotro.korea.activity;

/**
 * KakaoTalk button on the start screen: the same invite as the settings screen's share button
 * (through KakaoTalk when it is there, else a share chooser), without its busy and network checks.
 */
class KakaoClickListener extends ShareInviteListener {

    KakaoClickListener(Start_Activity activity) {
        super(activity);
    }

    /**
     * Always false, so the start screen never refuses the invite as busy.
     */
    @Override
    boolean isBusy() {
        return false;
    }

    /**
     * Always true: the start screen sends the invite without the connectivity check the settings
     * screen makes.
     */
    @Override
    boolean hasNetwork() {
        return true;
    }
}
