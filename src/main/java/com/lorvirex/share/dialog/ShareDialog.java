/*
 * A bottom-anchored dialog that shows the configured share platforms in a grid and reports the
 * user's pick. The constructor turns BMPlatform.getPlatforms() into a list of display names.
 * onCreate builds a rounded, themed GridView whose adapter shows those names. A tap maps the
 * chosen name back to a platform with getPlatformByName and passes it, with the content, to the
 * ShareCallback. The dialog is dismissed only when the network is available.
 */
package com.lorvirex.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvirex.CustomStyle;
import com.lorvirex.common.util.DrawableUtils;
import com.lorvirex.common.util.NetworkUtils;
import com.lorvirex.share.ShareCallback;
import com.lorvirex.share.adapter.PlatformAdapter;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出框
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {
	private ShareCallback shareCallback;
	private ShareContent content;
	/**
	 * Keeps the order of getPlatforms. A grid position indexes this list, and the name is
	 * converted back to a platform on click, so each name must map to exactly one platform.
	 */
	private ArrayList<String> platformNames = new ArrayList<String>();
	protected Context context;
	private String theme;

	public ShareDialog(Context context, ShareCallback shareCallback, ShareContent content, String theme) {
		super(context);
		this.context = context;
		this.shareCallback = shareCallback;
		this.content = content;
		this.theme = theme;

		// add buttons by checked
		List<BMPlatform> list = BMPlatform.getPlatforms();
		// A null or empty platform list leaves platformNames empty, which gives a grid with no
		// items.
		if (list != null && list.size() > 0) {
			for (BMPlatform bmPlatform : list) {
				// Each case listed here adds that platform's name. Any BMPlatform value without a
				// case is left out of the dialog.
				switch (bmPlatform) {
				case PLATFORM_WXTIMELINE:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_WXTIMELINE));
					break;
				case PLATFORM_WXSESSION:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_WXSESSION));
					break;

				case PLATFORM_TENCENTWEIBO:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_TENCENTWEIBO));
					break;
				case PLATFORM_EMAIL:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_EMAIL));
					break;
				case PLATFORM_MESSAGE:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_MESSAGE));
					break;
				case PLATFORM_COPYLINK:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_COPYLINK));
					break;
				case PLATFORM_SINAWEIBO:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_SINAWEIBO));
					break;
				case PLATFORM_RENN:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_RENN));
					break;

				case PLATFORM_QQ:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_QQ));
					break;
				case PLATFORM_QZONE:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_QZONE));
					break;
				case PLATFORM_MORE_SHARE:
					platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_MORE_SHARE));
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, because Android rejects feature
		// requests made after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// An empty BitmapDrawable replaces the default dialog background, so only the rounded grid
		// background is drawn.
		window.setBackgroundDrawable(new BitmapDrawable());
		setContentView(buildContentView());
	}

	private LinearLayout buildContentView() {
		// root view
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object is reused for the GridView, so the root and the grid both get
		// 25-pixel top and bottom margins.
		params.setMargins(0, 25, 0, 25);
		rootLayout.setLayoutParams(params);

		// Rounded rectangle with a 15.0 corner radius, filled with the background colour for the
		// dialog's theme.
		ShapeDrawable bg = DrawableUtils.createRoundRectDrawable(15.0F, CustomStyle.getBackgroundColor(theme));
		// 使用GridView展示平台列表
		GridView gridView = new GridView(context);
		// An empty selector suppresses the default highlight drawn on pressed items.
		gridView.setSelector(new BitmapDrawable());

		// 定义列数
		int num = platformNames.size();
		// The column count is min(count, 3). For example, 2 names give 2 columns, and 7 names give
		// 3 columns in rows of 3, 3 and 1.
		if (num < 3) {
			gridView.setNumColumns(num);
		} else {
			gridView.setNumColumns(3);
		}

		gridView.setBackgroundDrawable(bg);
		gridView.setLayoutParams(params);
		gridView.setPadding(0, 40, 0, 40);
		gridView.setAdapter(new PlatformAdapter(context, platformNames, theme));
		gridView.setOnItemClickListener(this);
		rootLayout.addView(gridView);

		return rootLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no network the tap is ignored and the dialog stays open.
		if (NetworkUtils.isNetworkAvailable(context)) { // 判断网络
			// The position indexes platformNames directly, because the adapter was built from the
			// same list.
			shareCallback.share(BMPlatform.getPlatformByName(platformNames.get(position)), content);
			dismiss();
		}
	}
}
