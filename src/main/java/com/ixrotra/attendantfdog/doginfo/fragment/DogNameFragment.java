/*
 * Collects the dog's name from a text field. The nextStep item trims the text, rejects it if empty
 * with a toast, and otherwise hides the soft keyboard and reports the name under
 * ModifyStatus.DOG_NAME. A touch listener on the root view and a text watcher on the field are
 * separate classes given this fragment. inputMethodManager is obtained in onInitData and used by
 * hideKeyboard.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;

public class DogNameFragment extends BaseDogInfoFragment {

    EditText nameEdit;

    private InputMethodManager inputMethodManager;

    private MenuItem nextStepItem;

    @Override
    protected void onInitData() {
        super.onInitData();
        setHasOptionsMenu(true);
        // Taken from the host context, which must be available by the time onInitData runs.
        inputMethodManager = (InputMethodManager) getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_name);
        setBackButton(true,
                new DogNameBackListener(this));

        setTitleText("狗狗名字");

        getContentView().setOnTouchListener(new DogNameRootTouchListener(this));

        nameEdit = (EditText) findView(R.id.dogInfoDogName);
        nameEdit.addTextChangedListener(new DogNameTextWatcher(this));
    }

    /**
     * Checks only emptiness through StringUtils; because nextStep trims first, input such as "
     * Max " is sent as "Max" and input of only spaces is rejected.
     */
    private boolean isValidName(String name) {
        return !StringUtils.isEmptyString(name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dog_info_next_step, menu);
        nextStepItem = menu.findItem(R.id.nextStep);
        isValidName(nameEdit.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = null;
        switch (item.getItemId()) {
            case R.id.nextStep:
                // The trimmed text is both the value that gets validated and the value that gets
                // sent.
                String dogName = nameEdit.getText().toString().trim();
                if (isValidName(dogName)) {
                    hideKeyboard();
                    bundle = new Bundle();
                    bundle.putBoolean("returnCode", true);
                    bundle.putString("dogName", dogName);
                    callback.onResult(bundle, ModifyStatus.DOG_NAME);
                } else {
                    WickToastUtil.customToast(getActivity(), "请输入正确的狗狗名字");
                }
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing happens when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
     * has focus, because the focused view supplies the window token.
     */
    final void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                //如果没有隐藏, 则隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
