/*
 * Lets the user pick a share target and hands the choice back to the caller through setResult
 * before finishing. Each share button returns RESULT_OK with a sharePlatform extra: 1 to 4 for the
 * weixin, pengyouquan, QQ and QQzone buttons and 0 for fdog. The cancel button, and any other
 * clicked id, also returns RESULT_OK but without the extra.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;

public class SharePlatformActivity extends Activity implements View.OnClickListener{
    private View weixinButton;
    private View pengyouquanButton;
    private View qqButton;
    private View fdogButton;
    private View qqZoneButton;
    private ImageButton cancelButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_platform);

        // All six buttons share this activity as click listener, and onClick tells them apart by
        // view id.
        weixinButton = findViewById(R.id.share_weixin);
        weixinButton.setOnClickListener(this);
        pengyouquanButton = findViewById(R.id.share_pengyouquan);
        pengyouquanButton.setOnClickListener(this);
        qqButton = findViewById(R.id.share_QQ);
        qqButton.setOnClickListener(this);
        fdogButton = findViewById(R.id.share_fdog);
        fdogButton.setOnClickListener(this);
        qqZoneButton = findViewById(R.id.share_QQzone);
        qqZoneButton.setOnClickListener(this);
        cancelButton = (ImageButton)findViewById(R.id.cancel_bt);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.share_weixin:
                // The intent only carries the extra back through setResult; its
                // YouzanGoodAcitivity component is never started here.
                Intent weixinIntent = new Intent(SharePlatformActivity.this, YouzanGoodAcitivity.class);
                weixinIntent.putExtra("sharePlatform", 1);
                setResult(Activity.RESULT_OK, weixinIntent);
                finish();
                break;
            case R.id.share_pengyouquan:
                Intent pengyouquanIntent = new Intent(SharePlatformActivity.this, YouzanGoodAcitivity.class);
                pengyouquanIntent.putExtra("sharePlatform", 2);
                setResult(Activity.RESULT_OK, pengyouquanIntent);
                finish();
                break;
            case R.id.share_QQ:
                Intent qqIntent = new Intent(SharePlatformActivity.this, YouzanGoodAcitivity.class);
                qqIntent.putExtra("sharePlatform", 3);
                setResult(Activity.RESULT_OK, qqIntent);
                finish();
                break;
            case R.id.share_QQzone:
                Intent qqZoneIntent = new Intent(SharePlatformActivity.this, YouzanGoodAcitivity.class);
                qqZoneIntent.putExtra("sharePlatform", 4);
                setResult(Activity.RESULT_OK, qqZoneIntent);
                finish();
                break;
            case R.id.share_fdog:
                Intent fdogIntent = new Intent(SharePlatformActivity.this, YouzanGoodAcitivity.class);
                fdogIntent.putExtra("sharePlatform", 0);
                setResult(Activity.RESULT_OK, fdogIntent);
                finish();
                break;

            // cancel_bt ends here, so the caller still gets RESULT_OK and can tell a cancel apart
            // only by the missing sharePlatform extra.
            default:
                Intent i = new Intent(SharePlatformActivity.this, YouzanGoodAcitivity.class);
                setResult(Activity.RESULT_OK, i);
                finish();
                break;
        }
    }
}
