/*
 * Shows a grid of fifteen alert types from which the user may pick at most one, then passes the
 * chosen sub type on to the next step of the alert flow. initFragmentManagers builds typeItems by
 * pairing, index by index, a fixed list of drawables with the strings of two resource arrays, and
 * initData binds that list to the grid through TypeAdapter. Clicks toggle selection and keep
 * selectedPosition in step, and the next-step menu item is enabled only while selectedPosition is
 * not negative. Choosing that item writes the selected sub type into
 * AlertFlowActivtiy.currentAlert and calls flowControl.nextStep.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortaza.wick.ui.view.ListViewItemButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MTypeItem;
import com.ixrotra.attendantfdog.ui.SwitchLayoutFragment;
import com.ixrotra.attendantfdog.ui.activity.AlertFlowActivtiy;

import java.util.ArrayList;
import java.util.List;

public class OwnTypeFragment extends SwitchLayoutFragment {
	private List<MTypeItem> typeItems = new ArrayList<MTypeItem>();
	private TypeAdapter typeAdapter;
	private MenuItem nextStepItem;
	/**
	 * Index into typeItems of the single selected item, or -1 when nothing is selected.
	 */
	private int selectedPosition = -1;

	/**
	 * The loop length comes from drawableIds, so both arrays need at least as many entries as
	 * there are drawables; position i of each source describes the same item. Items are appended
	 * to whatever typeItems already holds.
	 */
	private void addTypeItems(List<Integer> drawableIds, String[] titleIds,
			String[] subTypes) {
		for (int i = 0; i < drawableIds.size(); i++) {
			MTypeItem tItem = new MTypeItem();
			tItem.setDrawableId(drawableIds.get(i));
			tItem.setTitleId(titleIds[i]);
			tItem.setNoticeSubType(subTypes[i]);
			typeItems.add(tItem);
		}
	}

	/**
	 * The order here fixes each item's grid position and must match the order of the two string
	 * arrays.
	 */
	private List<Integer> getTypeDrawableIds() {
		List<Integer> ret = new ArrayList<Integer>();
		ret.add(R.drawable.type_disease_guard);
		ret.add(R.drawable.type_nutrition_eat);
		ret.add(R.drawable.type_grow_up);
		ret.add(R.drawable.type_beauty_treatment);
		ret.add(R.drawable.type_clean_bath);
		ret.add(R.drawable.type_train);
		ret.add(R.drawable.type_amuse);
		ret.add(R.drawable.type_physical_examination);
		ret.add(R.drawable.type_secret_recipe);
		ret.add(R.drawable.type_parody);
		ret.add(R.drawable.type_sterilize_nurse);
		ret.add(R.drawable.type_pregnant_around);
		ret.add(R.drawable.type_inject_vaccine);
		ret.add(R.drawable.type_repellent);
		ret.add(R.drawable.type_other);
		return ret;
	}

	public OwnTypeFragment() {
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		setHasOptionsMenu(true);
		setTitle(getResources().getString(R.string.own_type));
		String[] titleIds = getResources().getStringArray(R.array.type_array);
		String[] subTypes = getResources().getStringArray(R.array.noticeSubTypes_array);
		addTypeItems(getTypeDrawableIds(), titleIds,subTypes);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_own_type);
		GridView gridView = (GridView) findContentView(R.id.gridView);
		typeAdapter = new TypeAdapter();
		gridView.setAdapter(typeAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bundle bundle = new Bundle();
		switch (item.getItemId()) {
		case R.id.action_next_step2:
			bundle.putInt("status", 0);
			bundle.putString("tag", "ownTypeTag");
			// The menu item is enabled only while selectedPosition is at least 0, so this lookup
			// gets a valid index.
			AlertFlowActivtiy.currentAlert.setNoticeSubType(typeItems.get(selectedPosition).getNoticeSubType());
			flowControl.nextStep(bundle);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clearing first drops items inflated by the host or other fragments so only the next-step
		// item shows; its enabled state is then restored from selectedPosition.
		menu.clear();
		activity.getMenuInflater().inflate(R.menu.menu_single_next_step2, menu);
		nextStepItem = menu.findItem(R.id.action_next_step2);
		updateNextStepState();
	}

	private void updateNextStepState() {
		if (selectedPosition >= 0) {
			nextStepItem.setEnabled(true);
		} else {
			nextStepItem.setEnabled(false);
		}
	}

	/**
	 * Serves as both adapter and click listener: each cell's button carries its list position,
	 * which onClick uses to find the item.
	 */
	private class TypeAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return typeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getTypeItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MTypeItem getTypeItem(int position) {
			return typeItems.get(position);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeHolder typeHolder;
			View view;
			// New cells are inflated once and their views cached in a TypeHolder; a recycled cell
			// may have shown another position, so every field below, including the index, is reset
			// on each bind.
			if (convertView == null) {
				typeHolder = new TypeHolder();
				view = layoutInflater.inflate(R.layout.fragment_own_type_item,
						null);
				typeHolder.typeButton = (ListViewItemButton) view
						.findViewById(R.id.btn0);
				typeHolder.selectedIcon = (ImageView) view
						.findViewById(R.id.selectedIcon);
				typeHolder.typeButton.setOnClickListener(this);
				view.setTag(typeHolder);
			} else {
				view = convertView;
				typeHolder = (TypeHolder) convertView.getTag();
			}
			MTypeItem tItem = typeItems.get(position);
			typeHolder.typeButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(tItem.getDrawableId()), null,
					null);
			typeHolder.typeButton.setText(tItem.getTitleId());
			typeHolder.typeButton.setIndex(position);
			typeHolder.selectedIcon.setVisibility(tItem.isSelected() ? View.VISIBLE : View.GONE);
			return view;
		}

		@Override
		public void onClick(View v) {
			ListViewItemButton button = (ListViewItemButton) v;
			MTypeItem normalItem = typeItems.get(button.getIndex());
			// Trace: with item 2 selected, tapping 5 clears 2, sets 5 and stores 5; tapping 5
			// again skips this branch, clears 5 and stores -1.
			if (button.getIndex() != selectedPosition && selectedPosition >= 0) {
				MTypeItem item = typeItems.get(selectedPosition);
				item.setSelected(false);// 最多只选择一项，之前选择的不再选择
			}
			normalItem.setSelected(!normalItem.isSelected());
			selectedPosition = normalItem.isSelected() ? button.getIndex() : -1;
			// Redraws every cell so the old and new check icons change together.
			typeAdapter.notifyDataSetChanged();
			updateNextStepState();
		}

	}

	class TypeHolder {
		ListViewItemButton typeButton;
		ImageView selectedIcon;
	}

}
