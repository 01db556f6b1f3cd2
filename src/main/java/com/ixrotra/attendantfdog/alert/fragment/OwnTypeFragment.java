/*
 * Builds a grid of fifteen notice types, each pairing a fixed icon with the title and subtype
 * strings at the same index of two resource arrays, and lets the user pick at most one. The base
 * class calls setupData before setupView, so types is filled before the adapter is attached.
 * Tapping a cell toggles it, clears any earlier pick, and redraws both the grid and the next-step
 * menu item, which is enabled only while a selection exists. Choosing next step copies the chosen
 * subtype into the shared AlertFlowActivtiy.alertNotice and passes a bundle to switchListener.
 */
package com.ixrotra.attendantfdog.alert.fragment;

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

/**
 * Lets the user pick one notice type for an alert.
 */
public class OwnTypeFragment extends SwitchLayoutFragment {

	private TypeAdapter adapter;

	/**
	 * Assigned each time the options menu is prepared, because clear and inflate create a new
	 * item.
	 */
	private MenuItem nextStepItem;

	private List<MTypeItem> types = new ArrayList<MTypeItem>();

	/**
	 * -1 means nothing is chosen; otherwise it is the index in types of the one item whose
	 * selected flag is true.
	 */
	private int selectedPosition = -1;

	@Override
	protected void setupData() {
		super.setupData();
		setHasOptionsMenu(true);
		setTitle(getResources().getString(R.string.own_type));
		String[] typeArray = getResources().getStringArray(R.array.type_array);
		String[] subArray = getResources().getStringArray(R.array.noticeSubTypes_array);
		List<Integer> drawableIds = buildDrawableList();
		addTypes(drawableIds, typeArray, subArray);
	}

	/**
	 * Both arrays must have at least as many entries as drawableIds (fifteen), or indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addTypes(final List<Integer> drawableIds,  String[] typeArray, String[] subArray) {
		for (int i = 0; i < drawableIds.size(); i++) {
			MTypeItem item = new MTypeItem();
			item.setDrawableId(drawableIds.get(i));
			item.setTitleId(typeArray[i]);
			item.setNoticeSubType(subArray[i]);
			types.add(item);
		}
	}

	/**
	 * Order matters: icon i is matched with entry i of type_array and noticeSubTypes_array.
	 */
	private List<Integer> buildDrawableList() {
		List<Integer> drawableIds = new ArrayList<Integer>();
		drawableIds.add(R.drawable.type_disease_guard);
		drawableIds.add(R.drawable.type_nutrition_eat);
		drawableIds.add(R.drawable.type_grow_up);
		drawableIds.add(R.drawable.type_beauty_treatment);
		drawableIds.add(R.drawable.type_clean_bath);
		drawableIds.add(R.drawable.type_train);
		drawableIds.add(R.drawable.type_amuse);
		drawableIds.add(R.drawable.type_physical_examination);
		drawableIds.add(R.drawable.type_secret_recipe);
		drawableIds.add(R.drawable.type_parody);
		drawableIds.add(R.drawable.type_sterilize_nurse);
		drawableIds.add(R.drawable.type_pregnant_around);
		drawableIds.add(R.drawable.type_inject_vaccine);
		drawableIds.add(R.drawable.type_repellent);
		drawableIds.add(R.drawable.type_other);
		return drawableIds;
	}

	@Override
	protected void setupView(final Bundle savedInstanceState) {
		super.setupView(savedInstanceState);
		setLayout(R.layout.fragment_own_type);
		GridView gridView = (GridView) findView(R.id.gridView);
		adapter = new TypeAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean consumed;
		Bundle backBundle = new Bundle();
		switch (item.getItemId()) {
		case R.id.action_next_step2:
			backBundle.putInt("status", 0);
			backBundle.putString("tag", "ownTypeTag");
			// The item is enabled only while selectedPosition >= 0, so this get does not receive
			// -1.
			AlertFlowActivtiy.alertNotice.setNoticeSubType(types.get(selectedPosition).getNoticeSubType());
			switchListener.onSwitch(backBundle);
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clearing first drops items already in the menu, so only the next-step item from this
		// menu resource is shown.
		menu.clear();
		activity.getMenuInflater().inflate(R.menu.menu_single_next_step2, menu);
		nextStepItem = menu.findItem(R.id.action_next_step2);
		// The menu can be rebuilt after a pick, so the enabled state is synced to the current
		// selection here.
		updateNextStepState();
	}

	private void updateNextStepState() {
		if (selectedPosition >= 0) {
			nextStepItem.setEnabled(true);
		} else {
			nextStepItem.setEnabled(false);
		}
	}

	private class TypeAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public Object getItem(final int i) {
			return getTypeItem(i);
		}

		@Override
		public int getCount() {
			return types.size();
		}

		public MTypeItem getTypeItem(final int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(final int i) {
			return i;
		}

		@Override
		@SuppressLint("InflateParams")
        public View getView(final int position, View v, final ViewGroup parent) {
			final ItemViewHolder itemViewHolder;
			// Recycled cells reuse their holder from the tag, and only new cells get a click
			// listener.
			if (v == null) {
				itemViewHolder = new ItemViewHolder();
				v = inflater.inflate(R.layout.fragment_own_type_item, null);
				itemViewHolder.button = (ListViewItemButton) v.findViewById(R.id.btn0);
				itemViewHolder.icon = (ImageView) v.findViewById(R.id.selectedIcon);
				itemViewHolder.button.setOnClickListener(this);
				v.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) v.getTag();
			}
			final MTypeItem item = types.get(position);
			// The icon is placed above the button text, and the other three sides are left empty.
			itemViewHolder.button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item.getDrawableId()), null,
			        null);
			itemViewHolder.button.setText(item.getTitleId());
			// One listener serves every button, so the stored index is how onClick finds its row.
			itemViewHolder.button.setIndex(position);
			itemViewHolder.icon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
			return v;
		}

		@Override
		public void onClick(final View v) {
			ListViewItemButton button = (ListViewItemButton) v;
			MTypeItem mTypeItem = types.get(button.getIndex());
			// Example: with 2 selected, tapping 5 clears item 2 and turns on 5, so
			// selectedPosition becomes 5. Tapping 5 again turns it off and sets -1.
			if (button.getIndex() != selectedPosition && selectedPosition >= 0) {
				types.get(selectedPosition).setSelected(false);
			}
			mTypeItem.setSelected(!mTypeItem.isSelected());
			if (mTypeItem.isSelected()) {
				selectedPosition = button.getIndex();
			} else {
				selectedPosition = -1;
			}
			// Redraw so that each checkmark icon follows the updated selected flags.
			adapter.notifyDataSetChanged();
			updateNextStepState();
		}

	}

	class ItemViewHolder {

		ListViewItemButton button;
		ImageView          icon;
	}
}
