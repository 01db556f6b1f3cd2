/*
 * Shows three instruction images for one of four rule kinds, picked by an int intent extra.
 * initData reads the extra, defaulting to -1, and sets the title. initView maps the kind through
 * getRuleImages to a drawable array and fills three image views, each with a bitmap that
 * loadScaledBitmap sizes to the screen width. Unknown kinds, including the -1 default, fall back
 * to the share rules.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.utils.DensityUtil;

/**
 * 规则图片查看
 */
public class RuleDetailAcitvity extends BaseCustomTouchActionbarActivity{

    /**
     * Key of the int extra a caller sets to one of the RULE_ constants below.
     */
    public static final String RULE_TYPE_EXTRA = "ruleType";
    public static final int RULE_WRITE_DIARY = 0;
    public static final int RULE_COMMENT = 1;
    public static final int RULE_PRAISE = 2;
    public static final int RULE_SHARE = 3;

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThird;

    private int ruleType;

    /**
     * Each array needs at least three entries, because initView reads indexes 0, 1 and 2.
     */
    private int[] writeDiaryRules = {
        R.drawable.write_diary__rule_1,
        R.drawable.write_diary__rule_2,
        R.drawable.write_diary__rule_3
    };

    private int[] commentRules = {
        R.drawable.comment_rule_1,
        R.drawable.comment_rule_2,
        R.drawable.comment_rule_3,
    };

    private int[] praiseRules = {
        R.drawable.praise_rule1,
        R.drawable.praise_rule2,
        R.drawable.praise_rule3,
    };

    private int[] shareRules = {
        R.drawable.share_rule_1,
        R.drawable.share_rule_2,
        R.drawable.share_rule_3,
    };

    @Override protected int getLayoutId() {
        return R.layout.activity_rule_detail;
    }

    @Override protected void initData() {
        super.initData();
        // A missing extra yields -1, which getRuleImages handles like RULE_SHARE.
        ruleType = getIntent().getIntExtra(RULE_TYPE_EXTRA, -1);
        setActionbarTitle("规则详情");
    }

    @Override protected void initView() {
        super.initView();
        showBackButton(true);

        imageOne = (ImageView) findViewById(R.id.rule_iamge_one);
        imageOne.setImageBitmap(loadScaledBitmap(getRuleImages(ruleType)[0]));
        imageTwo = (ImageView) findViewById(R.id.rule_iamge_two);
        imageTwo.setImageBitmap(loadScaledBitmap(getRuleImages(ruleType)[1]));
        imageThird = (ImageView) findViewById(R.id.rule_iamge_third);
        imageThird.setImageBitmap(loadScaledBitmap(getRuleImages(ruleType)[2]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scales uniformly so the width equals the display width and the aspect ratio is kept. For
     * example, a 540x960 image on a 1080-pixel-wide screen gives scale 2.0 and a 1080x1920 bitmap,
     * while a wider image is shrunk. The full-size source is decoded first, so both bitmaps are in
     * memory at once, and filter false means no smoothing while scaling.
     */
    public Bitmap loadScaledBitmap(int drawableId) {
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = ((float) dm.widthPixels) / Float.valueOf(width);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return bitmap;
    }

    /**
     * Returns the field array itself and not a copy, so a caller that writes into it changes what
     * later calls return.
     */
    public int[] getRuleImages(int ruleType) {
        //选择展示规则
        int[] resourceIds = null;
        switch (ruleType) {
        case RULE_WRITE_DIARY:
            resourceIds = writeDiaryRules;
            break;
        case RULE_COMMENT:
            resourceIds = commentRules;
            break;
        case RULE_PRAISE:
            resourceIds = praiseRules;
            break;
        case RULE_SHARE:
            resourceIds = shareRules;
            break;
        // Covers -1 and every value outside 0 to 3.
        default:
            resourceIds = shareRules;
        }
        return resourceIds;
    }
}
