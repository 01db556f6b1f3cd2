/*
 * Shows each string item as an image by looking up the drawable resource of that name in the app
 * package.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;

import java.util.List;

/**
 * 表情格子: 每一项是表情图片名(如 ee_1, 最后一项 delete_expression 是删除键), 显示同名的drawable
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 when no drawable has that name, so an unknown item yields no
		// valid image resource.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
