package com.dortaza.custompicker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 选项列表: shows the controller's items with the selected one checked; a tap selects an item.
 */
public class CustomPickerView extends ListView implements AdapterView.OnItemClickListener {

	private final CustomController mController;

	public CustomPickerView(Context context, CustomController controller) {
		super(context);
		mController = controller;
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
				controller.getDatas()));
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
		// Opens on the current selection.
		setItemChecked(controller.getSelectedData(), true);
		setSelection(controller.getSelectedData());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mController.tryVibrate();
		mController.onDataSelected(position);
	}
}
