/*
 * Plays a reward animation for the event named by the integral_type extra, along with a score
 * line. The score line scales in from nothing and is hidden when the score extra is 0. A frame
 * animation runs once on the image view while an 800 ms scale animation grows the score view.
 * Closing by touching outside, or by tapping the image, is turned on only when the scale animation
 * ends. Any such close finishes the activity; for the sign event, tapping the image first opens
 * YouzanGoodAcitivity with a fixed check-in page.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

public class AnimationIntegralActivity extends Activity implements View.OnClickListener{
    /**
     * Intent extra keys: the event type as a string, and the score as an int that defaults to 0.
     */
    public static final String KEY_INTEGRAL_TYPE = "integral_type";
    public static final String KEY_SCORE = "score";

    /**
     * Values accepted for KEY_INTEGRAL_TYPE; getAnimResId maps each one to its frame-animation
     * resource.
     */
    public static final String ANIM_ADD_DOG = "anim_add_dog";
    public static final String ANIM_COMMENT_DIARY_SUCCESS = "anim_comment_diary_success";
    public static final String ANIM_PRAISE_SUCCESS = "anim_praise_success";
    public static final String ANIM_PUBLISH_DIARY_SUCCESS = "anim_publish_diary_success";
    public static final String ANIM_SHARE_SUCCESS = "anim_share_success";
    public static final String ANIM_UPLOAD_SUCCESS = "anim_upload_success";

    public static final String ANIM_REGIST_SUCCESS = "anim_regist_success";
    public static final String ANIM_BIRTHDAY = "anim_birthday";
    public static final String ANIM_MESSAGE = "anim_message";
    public static final String ANIM_SIGN = "anim_sign";
    public static final String ANIM_CHAT = "anim_chat";

    /**
     * Filled in by String.format with the score. For example, 5 gives the prefix followed by "+
     * 5".
     */
    private static final String SCORE_FORMAT = "管家币: + %d";

    private ImageView animImageView;
    private TextView animTextView;
    private View animView;
    private View contentView;
    private String integralType;

    private int score;
    private AnimatorSet animatorSet;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_animation_integral);

        integralType = getIntent().getStringExtra(KEY_INTEGRAL_TYPE);
        score = getIntent().getIntExtra(KEY_SCORE,0);
        animImageView = (ImageView) findViewById(R.id.anim_imageView);
        animTextView = (TextView) findViewById(R.id.anim_textView);
        animTextView.setText(String.format(SCORE_FORMAT,score));
        animView = findViewById(R.id.anim_view);
        contentView = findViewById(R.id.view);

        // The resource set here has to produce an AnimationDrawable, because the background is
        // cast to one further down.
        animImageView.setBackgroundResource(getAnimResId());

        // Without a score the score view is hidden, but the scale animation still runs and still
        // decides when closing is allowed.
        if (score == 0) {
            animView.setVisibility(View.GONE);
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(animView, "scaleX", 0.0F, 1.0F),
                ObjectAnimator.ofFloat(animView, "scaleY", 0.0F, 1.0F));
        // setDuration returns the AnimatorSet, so the 20 ms start delay can be chained onto it.
        animatorSet.setDuration(800).setStartDelay(20);
        animatorSet.start();

        animationDrawable = (AnimationDrawable) animImageView.getBackground();
        // In one-shot mode the animation stops on its last frame instead of looping.
        animationDrawable.setOneShot(true);
        animationDrawable.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closing by an outside touch or an image tap becomes possible only here, once the
                // scale animation has finished.
                setFinishOnTouchOutside(true);
                animImageView.setOnClickListener(AnimationIntegralActivity.this);
                contentView.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Switches on the type string; any value not listed gives -1.
     */
    private int getAnimResId() {
        switch (integralType) {
            case ANIM_ADD_DOG:
                return R.anim.anim_add_dog;
            case ANIM_COMMENT_DIARY_SUCCESS:
                return R.anim.anim_comment_diary_success;
            case ANIM_PRAISE_SUCCESS:
                return R.anim.anim_praise_success;
            case ANIM_PUBLISH_DIARY_SUCCESS:
                return R.anim.anim_publish_diary_success;
            case ANIM_SHARE_SUCCESS:
                return R.anim.anim_share_success;
            case ANIM_UPLOAD_SUCCESS:
                return R.anim.anim_upload_avatar;
            case ANIM_REGIST_SUCCESS:
                return R.anim.anim_regist_success;
            case ANIM_BIRTHDAY:
                return R.anim.anim_birthday;
            case ANIM_MESSAGE:
                return R.anim.anim_message_grade;
            case ANIM_SIGN:
                return R.anim.anim_goto_sign;
            case ANIM_CHAT:
                return R.anim.anim_chat_grade;
            default:
                return -1;
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against the literal value of ANIM_SIGN. Only that event, tapped on the image,
        // opens the check-in page before finishing.
        if (v.getId() == R.id.anim_imageView && "anim_sign".equals(integralType)) {
            Intent intent = new Intent(getApplicationContext(), YouzanGoodAcitivity.class);
            intent.putExtra("url", "https://wap.koudaitong.com/v2/apps/checkin?alias=alf5fp0g");
            startActivity(intent);
            // Both branches drop the animation references and the image view before calling
            // finish.
            animationDrawable = null;
            animatorSet = null;
            animImageView = null;
            finish();
        } else {
            animationDrawable = null;
            animatorSet = null;
            animImageView = null;
            finish();
        }
    }
}
