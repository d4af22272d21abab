/*
 * Shows a half-dimmed result popup after a game. It has a win, lose or ranking title chosen by
 * extras_game_result and the player's score. For ranking modes other than 1 and 3 it also shows a
 * five-row table of names and scores read from the launching intent. onCreate stores the activity
 * in the static instance, so getInstance returns the latest popup created. Closing by back or by
 * finishWithResult returns RESULT_CANCELED, with the outcome carried only in the relay_finish int
 * extra.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

public class Ranking_Activity extends Activity {

    /**
     * Null until the first onCreate; each new popup replaces the previous reference.
     */
    public static Activity instance = null;
    public static Activity getInstance() {
        return instance;
    }

    /**
     * The result code is RESULT_CANCELED for every value, so a caller has to read relay_finish to
     * tell outcomes apart; the back key sends 0.
     */
    public void finishWithResult(int result) {
        Intent i = new Intent();
        i.putExtra("relay_finish", result);
        setResult(Activity.RESULT_CANCELED, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("relay_finish", 0);
        setResult(Activity.RESULT_CANCELED, i);
        finish();
        // The slide transition is set right after finish so it applies to this exit.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lpp = new WindowManager.LayoutParams();
        lpp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpp.dimAmount = 0.5f;
        getWindow().setAttributes(lpp);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);

        instance = this;

        final ImageView resultIcon = (ImageView) findViewById(R.id.iv_game_result);
        final TextView scoreText = (TextView) findViewById(R.id.tv_game_score);
        ImageButton finishButton = (ImageButton) findViewById(R.id.ib_finish);
        ImageButton restartButton = (ImageButton) findViewById(R.id.ib_restart);

        // getExtras is used without a null check, so the launching intent must carry extras; an
        // absent result key reads as 0 and shows the win title.
        int outcome = getIntent().getExtras().getInt("extras_game_result");
        switch (outcome) {
            case 0: // win
                resultIcon.setBackgroundResource(R.drawable.img_popup_ranking_title_win);
                break;
            case 1: // lose
                resultIcon.setBackgroundResource(R.drawable.img_popup_ranking_title_lose);
                break;
            default:
                resultIcon.setBackgroundResource(R.drawable.img_popup_ranking_title_ranking);
                break;
        }

        // String.valueOf turns a missing score into the text null instead of failing.
        scoreText.setText(String.valueOf(getIntent().getExtras().getString("extras_game_myscore")));

        int dialogRankingMode = getIntent().getExtras().getInt("extras_dialog_ranking_mode");
        // Modes 1 and 3 hide the whole table; any other mode, 0 included, fills all five rows.
        if(dialogRankingMode == 1 || dialogRankingMode == 3) {
            final LinearLayout content = (LinearLayout) findViewById(R.id.ll_ranking_content);
            content.setVisibility(View.GONE);
        } else {
            RelativeLayout[] layout = new RelativeLayout[5];
            TextView[] rankingName = new TextView[5];
            TextView[] rankingScore = new TextView[5];
            for(int i = 0; i<5; i++) {
                String layoutId = "rl_ranking_"+i;
                String nameId = "tv_ranking_name_"+i;
                String scoreId = "tv_ranking_score_"+i;

                // Row views are looked up by name, from rl_ranking_0 through tv_ranking_score_4,
                // so all fifteen ids must exist in the ranking_activity layout; getIdentifier
                // returns 0 for a missing name.
                int layoutResId = getResources().getIdentifier(layoutId, "id", this.getPackageName());
                int nameResId = getResources().getIdentifier(nameId, "id", this.getPackageName());
                int scoreResId = getResources().getIdentifier(scoreId, "id", this.getPackageName());

                layout[i] = (RelativeLayout) this.findViewById(layoutResId);
                layout[i].setVisibility(View.VISIBLE);

                rankingName[i] = (TextView) this.findViewById(nameResId);
                rankingScore[i] = (TextView) this.findViewById(scoreResId);

            }

            // Every rank_N_name and rank_N_score extra for N from 0 to 4 must be present, as each
            // one is trimmed without a null check.
            rankingName[0].setText(getIntent().getExtras().getString("rank_0_name").trim());
            rankingScore[0].setText(getIntent().getExtras().getString("rank_0_score").trim());

            rankingName[1].setText(getIntent().getExtras().getString("rank_1_name").trim());
            rankingScore[1].setText(getIntent().getExtras().getString("rank_1_score").trim());

            rankingName[2].setText(getIntent().getExtras().getString("rank_2_name").trim());
            rankingScore[2].setText(getIntent().getExtras().getString("rank_2_score").trim());

            rankingName[3].setText(getIntent().getExtras().getString("rank_3_name").trim());
            rankingScore[3].setText(getIntent().getExtras().getString("rank_3_score").trim());

            rankingName[4].setText(getIntent().getExtras().getString("rank_4_name").trim());
            rankingScore[4].setText(getIntent().getExtras().getString("rank_4_score").trim());

            // A true high_score extra shows a short congratulation toast through
            // WordDictionaryUtils.
            boolean isHighScore = getIntent().getExtras().getBoolean("high_score");
            if (isHighScore) {
                WordDictionaryUtils.makeToast("축하합니다 ! 새로운 기록입니다...", Toast.LENGTH_SHORT).show();
            }
        }

        finishButton.setOnClickListener(new RankingCloseListener(this));
        restartButton.setOnClickListener(new RankingConfirmListener(this));
    }
}
