/*
 * A dialog fragment that shows a list of strings, lets an embedded CustomPickerView change the
 * selected index, and hands that index back to a listener. The factories store the listener,
 * request code and list before the fragment is shown. onCreate gets the vibrator, and onCreateView
 * builds the layout, gives the picker view this fragment as its controller and shows the current
 * item. The picker view calls back through the CustomController methods, and Done reports the
 * index with the request code, then dismisses.
 */
package com.dortaza.custompicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.fourmob.datetimepicker.R;
import com.fourmob.datetimepicker.Utils;
import com.fourmob.datetimepicker.date.AccessibleDateAnimator;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class CustomPicker extends DialogFragment implements CustomController{
	
	private Vibrator mVibrator;
	private boolean mVibrate = true;
	/**
	 * Uptime in ms of the last pulse, used to keep pulses at least 125 ms apart.
	 */
	private long mLastVibrate;
	
	private CustomPickerView customPickerView;
	private OnDataSetListener mcallBack;
	
	private TextView mDataView;
	
	/**
	 * Index into mDatas of the current choice; the listener receives this index, not the string.
	 */
	private int selectPosition;
	/**
	 * Passed back unchanged to the listener so that one listener can tell several pickers apart.
	 */
	private int requestCode;
	private List<String> mDatas;
	
	public static interface OnDataSetListener{
		public void onDataSet(CustomPicker view, int requestCode, int data);
	}

	public static CustomPicker newInstance(OnDataSetListener callBack, int requestCode, String[] datas, boolean vibarate) {
		CustomPicker ft = new CustomPicker();
		ft.initialize(callBack, requestCode, datas);
		ft.mVibrate = vibarate;
		return ft;
	}
	
	public static CustomPicker newInstance(OnDataSetListener callBack, int requestCode, List<String> datas, boolean vibarate) {
		CustomPicker ft = new CustomPicker();
		ft.initialize(callBack, requestCode, datas);
		ft.mVibrate = vibarate;
		return ft;
	}
	
	/**
	 * Arrays.asList gives a fixed-size list backed by the array, and setmDatas resets the
	 * selection to index 0.
	 */
	private void initialize(OnDataSetListener callBack, int requestCode, String[] datas) {
		setmDatas(Arrays.asList(datas));
		this.mcallBack = callBack;
		this.requestCode = requestCode;
	}
	
	/**
	 * This stores the list without calling setmDatas, but a new instance still starts at index 0
	 * from the field default.
	 */
	private void initialize(OnDataSetListener callBack, int requestCode, List<String> datas) {
		this.mDatas = datas;
		this.mcallBack = callBack;
		this.requestCode = requestCode;
	}

	public List<String> getmDatas() {
		return mDatas;
	}

	/**
	 * Resets the selection to getMinPosition, which is 0; the label is not refreshed here.
	 */
	public void setmDatas(List<String> mDatas) {
		this.mDatas = mDatas;
		selectPosition = getMinPosition();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// May be null, and tryVibrate checks for that.
		mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// requestFeature must run before the dialog's content is set, so it comes first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		final View view = inflater.inflate(R.layout.custom_picker_dialog, null);
		
		mDataView = (TextView) view.findViewById(R.id.custom_picker_data);
		mDataView.setSelected(true);
		Utils.getPulseAnimator(mDataView, .85f, 1.1f).start();
		
		FragmentActivity activity = getActivity();
		// The picker view gets this fragment as its CustomController.
		customPickerView = new CustomPickerView(activity, this);
		getResources();
		
		final AccessibleDateAnimator animator = (AccessibleDateAnimator) view.findViewById(R.id.animator);
		animator.addView(customPickerView);
		// Fades in and out over 300 ms each.
		AlphaAnimation inAlpha = new AlphaAnimation(0.0F, 1.0F);
		inAlpha.setDuration(300L);
		animator.setInAnimation(inAlpha);
		AlphaAnimation outAlpha = new AlphaAnimation(1.0F, 0.0F);
		outAlpha.setDuration(300L);
		animator.setOutAnimation(outAlpha);

		Button mDoneButton = (Button) view.findViewById(R.id.done);
		mDoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDoneButtonClick();
			}
		});

		// Shows the initial item, so mDatas must be non-empty or get(0) throws.
		updateDisplay(false);
		return view;
	}
	
	private void onDoneButtonClick() {
		tryVibrate();
		// A null listener is allowed, and the dialog still dismisses.
		if(mcallBack != null)
			mcallBack.onDataSet(this, requestCode, selectPosition);
		dismiss();
	}

	@Override
	public int getMaxPosition() {
		// Gives -1 for an empty list.
		return mDatas.size()-1;
	}
	
	@Override
	public List<String> getDatas() {
		return mDatas;
	}

	public void tryVibrate() {
		if (mVibrator != null && mVibrate) {
			long now = SystemClock.uptimeMillis();
			// With uptime values 1000, 1100 and 1130, pulses fire at 1000 and at 1130 (130 ≥ 125).
			// The call at 1100 is skipped because 100 < 125.
			if (now - mLastVibrate >= 125) {
				mVibrator.vibrate(5);
				mLastVibrate = now;
			}
		}
	}

	/**
	 * The index is not range-checked here, so updateDisplay's get throws if it is out of bounds.
	 */
	public void onDataSelected(int data) {
		this.selectPosition = data;
		updateDisplay(true);
	}

	private void updateDisplay(boolean announce) {
		// The announce argument is not read.
		mDataView.setText(mDatas.get(selectPosition));
	}

	@Override
	public int getSelectedData() {
		return selectPosition;
	}

	@Override
	public int getMinPosition() {
		return 0;
	}
	
}
