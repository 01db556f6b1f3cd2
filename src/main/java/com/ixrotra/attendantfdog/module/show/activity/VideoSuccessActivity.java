/*
 * Ends a video flow by showing the video's thumbnail and offering to share it. onCreate reads the
 * image URL, text content, link and video id from the intent extras. It loads the thumbnail and
 * shows a message whose highlighted part opens MyVideoActivity. onClick passes a ShareInfo built
 * from those extras to one of four platforms through UMShareUtil, or forwards the extras to
 * ChatListActivity. Every branch of onClick then closes this screen.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.video.activity.MyVideoActivity;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class VideoSuccessActivity extends Activity implements View.OnClickListener {

    public static final String KEY_CONTENT = "content";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_URL = "url";
    public static final String KEY_VIDEO_ID = "videoId";
    private String content;
    private String url;
    private String video_id;
    private SHARE_MEDIA shareMedia;
    private String image;
    private ImageView thumbnailIv;
    private TextView descTv;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_success);
        descTv = (TextView) findViewById(R.id.desc);
        // highlightText gets the full message, the substring to mark and the theme colour, so only
        // that substring is coloured.
        descTv.setText(StringSetColorUtil.highlightText("您的视频已成功发布在个人-点击头像-我的视频中，精彩视频将有机会上头条变成明星汪哦！",
                "个人-点击头像-我的视频",
                getResources().getColor(R.color.common_theme)));
        descTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays open under MyVideoActivity because no finish call follows.
                Intent intent = new Intent(VideoSuccessActivity.this, MyVideoActivity.class);
                intent.putExtra("type","M");
                startActivity(intent);
            }
        });
        thumbnailIv = (ImageView) findViewById(R.id.thumbnail);
        // A missing extra leaves its field null. These four fields feed both buildShareInfo and
        // the chat intent.
        image = getIntent().getStringExtra(KEY_IMAGE);
        content = getIntent().getStringExtra(KEY_CONTENT);
        url = getIntent().getStringExtra(KEY_URL);
        video_id = getIntent().getStringExtra(KEY_VIDEO_ID);
        imageLoader.displayImage(image, thumbnailIv);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_weixin:
                // Each share branch builds a new ShareInfo from the stored extras and finishes
                // right after the call; only the SHARE_MEDIA target differs.
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN);
                finish();
                break;
            case R.id.share_pengyouquan:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE);
                finish();
                break;
            case R.id.share_QQ:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QQ);
                finish();
                break;
            case R.id.share_QQzone:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QZONE);
                finish();
                break;
            case R.id.share_fdog:
                Intent intent = new Intent(this, ChatListActivity.class);
                // content fills both the name and the description extras.
                intent.putExtra("response_video_name", content);
                intent.putExtra("response_video_des", content);
                intent.putExtra("response_video_pic", image);
                intent.putExtra("response_video_url", url);
                intent.putExtra("response_video_id", video_id);
                intent.putExtra("sendMsg", 106);
                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing ChatListActivity in
                // this task instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            // Any other clicked id also just closes the screen.
            default:
                finish();
                break;
        }
    }

    /**
     * The title is fixed. Content, image URL and link come from the fields set in onCreate, so
     * calling this earlier gives nulls.
     */
    public ShareInfo buildShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(content);
        shareInfo.setTitle("【狗管家视频】");
        shareInfo.setImageUrl(image);
        shareInfo.setLinkUrl(url);
        Log.d("test", shareInfo.toString());
        return shareInfo;
    }

}
