/*
 * Builds a screen that either creates a new adoption reminder or edits an existing one, chosen by
 * the CHANGE_TYPE intent extra ("Y" means edit). initFragmentManagers reads the host activity's
 * intent and creates the pickers, then initData inflates the layout and setupViews wires the
 * listeners and, in edit mode, fills in the earlier time, cycle and memo. The time and cycle
 * pickers write into shared fields (noticeTime, cycleFreq, timeSelected, cycleSelected), which
 * later requests read. In create mode the confirm item checks both choices and clicks typeHandle,
 * and a tap on the type grid posts the create request; in edit mode confirm posts a modify request
 * only when something differs from the original values.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dortaza.custompicker.CustomPicker;
import com.dortaza.wick.tools.GetTimePickerResults;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.utils.AlertDateUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领养的时间或编辑
 */
public class AdoptCreateFragmentSecond extends BaseToolBarFragment implements View.OnClickListener {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public AdoptCreateFragmentSecond() {
    }

    /**
     * In create mode this comes from the first fragment's search extra; in edit mode it is
     * replaced by CHANGE_DATA_TITLE. It is shown as the title and sent as the reminder name.
     */
    private String adoptName;
    /**
     * 领养名称
     */
    private TextView titleText;

    private RelativeLayout timeLayout;
    private ImageView timeIcon;
    /**
     * 领养时间
     */
    private TextView timeText;

    private RelativeLayout cycleLayout;
    private ImageView cycleIcon;
    /**
     * 循环天数
     */
    private TextView cycleText;

    private RelativeLayout statusLayout;
    private ImageView statusIcon;

    private EditText memoInput;

    /**
     * 领养按钮
     */
    private TextView typeHandle;
    /**
     * 关闭领养类型的滑动动作
     */
    private SlidingDrawer slidingDrawer;
    /** 行为类型 */
    private GridView typeGrid;
    /**
     * 选择时间的提醒格式
     */
    private GetTimePickerResults timePicker;

    /**
     * 循环天数的格式
     */
    private CustomPicker cyclePicker;
    private AlertDateUtil dateUtil;

    /**
     * 显示图片
     */
    private ImageLoader imageLoader;


    /**
     * 修改时的请求结果
     */
    private CtmJsonHttpRespHandler modifyHandler;

    /**
     * 新建的请求结果
     */
    private CtmJsonHttpRespHandler createHandler;

    private MGetAlertDetailResp alertDetail;


    /**
     * 修改领养信息
     */
    public final static String CHANGE_TYPE = "CHANGETYPE";
    /**
     * Edit-mode extra keys: CHANGE_DATA holds the original notice time as epoch seconds,
     * CHANGE_DATA_VALUE holds the cycle in days as a decimal string, and the other two hold the
     * title and memo.
     */
    public final static String CHANGE_DATA = "CHANGEDATA";
    public final static String CHANGE_DATA_VALUE = "CHANGEDATAVAULE";
    public final static String CHANGE_DATA_TITLE = "CHANGEDATATITLE";
    public final static String CHANGE_DATA_MEMO = "CHANGEDATAMENO";


    /**
     * 循环天数
     */
    private int cycleFreq = 0;

    /**
     * 判断是new还是update
     */
    private String changeType = "N";

    /**
     * 修改前的循环天数、提醒时间和备注
     */
    private String cycleValue;
    /**
     * Starts as the epoch-seconds string from the intent; setupViews overwrites it with the
     * yyyyMMddHHmmss form so that submitModify compares it against noticeTime in the same format.
     */
    private String changeTime;
    /**
     * Must be non-null in edit mode, because setupViews and submitModify both call methods on it.
     */
    private String memo;
    /**
     * 领养提醒的提交时间
     */
    private String noticeTime;

    /**
     * 修改提醒的ID
     */
    public final static String PARTICIPATED_ID = "PARTICIPATEDID";
    /**
     * Identifies the reminder being edited and is passed to participateSignParams.
     */
    private String participatedId;

    /**
     * 修改提醒的类型
     */
    public final static String NOTICE_SUB_TYPE = "NOTICESUBTYPE";
    /**
     * 提醒的类型
     */
    private String noticeSubType;

    /**
     * 修改请求的标识
     */
    private String modifyFlag;

    /**
     * 修改请求的标识
     */
    private String typeModifyFlag;

    /**
     * 修改只需传json字符串
     */
    private JSONObject requestJson;

    /**
     * Set by buildRequestJson and read by buildParams, so buildRequestJson must run first.
     */
    private String requestBody;

    /**
     * 是否已选择时间和频率
     */
    private boolean timeSelected = false;
    /**
     * Only setCycleDays sets cycleSelected and only the time-picker callback sets timeSelected;
     * the edit-mode prefill calls setCycleDays, so it marks the cycle as chosen.
     */
    private boolean cycleSelected = false;

    /**
     * 领养列表展示
     */
    private String[] typeNames = {"疾病预防", "营养饮食", "成长发育", "美容护理", "洗澡清洁", "狗狗训练", "娱乐玩耍", "日常体检", "自创秘方", "另类搞笑", "绝育护理", "孕前孕后", "注射疫苗", "体内外驱虫", "其他"};

    /**
     * Parallel to typeNames: the same index gives the display name and the code sent to the
     * server, and grid positions index both arrays.
     */
    private String[] typeCodes = {"BJYF", "YYYS", "CZFY", "MRHL", "XZQJ", "GGXL", "YLWS", "RCTJ", "ZCMF", "LLGG", "JYHL", "YQYH", "ZSYM", "TNWQC", "QT"};

    /**
     * The host intent must carry CHANGE_TYPE, because equals is called on it directly; any value
     * other than "Y" takes the create path.
     */
    @Override
    public void initFragmentManagers() {
        super.initFragmentManagers();
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);

        Intent intent = getActivity().getIntent();
        imageLoader = ImageLoader.getInstance();
        adoptName = intent.getStringExtra(AdoptCreateFragmentFirst.searchExtraKey);


        /** 对编辑的领养数据初始化 */
        changeType = intent.getStringExtra(AdoptCreateFragmentSecond.CHANGE_TYPE);

        if (changeType.equals("Y")) {
            cycleValue = intent.getStringExtra(CHANGE_DATA_VALUE);
            changeTime = intent.getStringExtra(AdoptCreateFragmentSecond.CHANGE_DATA);
            memo = intent.getStringExtra(CHANGE_DATA_MEMO);

            adoptName = intent.getStringExtra(CHANGE_DATA_TITLE);
            participatedId = intent.getStringExtra(PARTICIPATED_ID);
            noticeSubType = intent.getStringExtra(NOTICE_SUB_TYPE);

            // These two "N" flags are passed unchanged to participateSignParams in buildParams.
            modifyFlag = "N";
            typeModifyFlag = "N";
        } else {
            // activity was set in onAttach. It is registered with the application object here so
            // that createHandler's call to finishActivities on the same object can act after a
            // successful create.
            AttendantFDogApp.getInstance().addActivity(activity);
        }

        timePicker = new GetTimePickerResults(activity);

        dateUtil = AlertDateUtil.getInstance(activity);
        // The listener's second value goes to setCycleDays, where 0 means no repeat, 31 to 33 are
        // codes for three months, half a year and a year, and any other value is a day count.
        cyclePicker = CustomPicker.newInstance(new CustomPicker.OnDataSetListener() {

            @Override
            public void onDataSet(CustomPicker view, int minitue, int second) {
                setCycleDays(second);
            }
        }, 0, dateUtil.getCycleFreqNames(), true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout must be set before bindViews, because findContentView looks views up inside
        // it.
        setContentLayout(R.layout.fragment_adoptcreatesecond);
        initToolbar(true);

        bindViews();
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a MyOwnAdoptActivity; any other
        // host throws ClassCastException.
        this.activity = (MyOwnAdoptActivity) activity;
    }

    private void bindViews() {
        titleText = (TextView) findContentView(R.id.adpotTitle);
        timeLayout = (RelativeLayout) findContentView(R.id.adoptTimeDiv);
        timeIcon = (ImageView) findContentView(R.id.adoptTimeIcon);
        timeText = (TextView) findContentView(R.id.adoptTimeChoose);
        cycleLayout = (RelativeLayout) findContentView(R.id.adoptCycleDiv);
        cycleIcon = (ImageView) findContentView(R.id.adoptCycleIcon);
        cycleText = (TextView) findContentView(R.id.adoptCycleChoose);
        statusLayout = (RelativeLayout) findContentView(R.id.adoptStatusDiv);
        statusIcon = (ImageView) findContentView(R.id.adoptStatusIcon);
        memoInput = (EditText) findContentView(R.id.adoptStatusChoose);

        slidingDrawer = (SlidingDrawer) findContentView(R.id.adoptSliding);
        typeHandle = (TextView) findContentView(R.id.adoptTypeHandle);

        typeGrid = (GridView) findContentView(R.id.adoptTypeDiv);
    }

    private void setupViews() {

        titleText.setText(adoptName);

        statusLayout.setOnClickListener(this);
        cycleLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // Rebuilding the menu on close and on open lets onPrepareOptionsMenu hide the
                // confirm item while the drawer is open.
                getActivity().invalidateOptionsMenu();
            }
        });

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                getActivity().invalidateOptionsMenu();
            }
        });


        /** 修改态展示信息 */
        if (changeType.equals("Y")) {
            memoInput.setText(memo);
            //时间转换
            SimpleDateFormat DateType = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            //提交时间的创建
            SimpleDateFormat DateSend = new SimpleDateFormat("yyyyMMddHHmmss");


            // The call makes a null memo throw here, before any of the fields are filled in.
            memo.length();

            String dateLong = changeTime;

            // The seconds value is multiplied by 1000 because Date takes milliseconds; the result
            // is formatted in the device's default time zone, and a non-numeric extra throws
            // NumberFormatException.
            String date1 = DateType.format(new Date(Long.valueOf(dateLong) * 1000)).toString();

            // noticeTime starts as the original time in the submit format, so an edit that leaves
            // the time alone compares equal to changeTime.
            noticeTime = DateSend.format(new Date(Long.valueOf(dateLong) * 1000)).toString();
            timeText.setText(date1);

            timeText.setTextColor(getResources().getColor(R.color.yellow_font));
            changeTime = noticeTime;


            // Reverses setCycleDays: stored day counts 90, 183 and 365 go back to picker codes 31,
            // 32 and 33. For example "183" calls setCycleDays(32), which shows "半年" and restores
            // cycleFreq to 183, while "7" passes straight through and shows "7天".
            switch (Integer.valueOf(cycleValue)) {
                case 90:
                    setCycleDays(31);
                    break;
                case 183:
                    setCycleDays(32);
                    break;
                case 365:
                    setCycleDays(33);
                    break;
                default:
                    setCycleDays(Integer.valueOf(cycleValue));
                    break;
            }

        }


        //创建领养的请求结果
        createHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                MBaseResponse mBaseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
                // A return code of "000" counts as success; any other code shows the failure toast
                // and leaves the screen open.
                if (mBaseResponse.getReturnCode().equals("000")) {
                    Utility.showToast(activity, "创建成功!");
                    AttendantFDogApp.getInstance().finishActivities();

                } else {
                    WickToastUtil.customToast(activity, R.string.login_failure);
                }
            }
        };


        //请求修改列表的请求
        modifyHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                MBaseResponse mBaseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
                if (mBaseResponse.getReturnCode().equals("000")) {
                    Intent data = new Intent();
                    // The empty result intent with RESULT_OK tells the caller that the edit was
                    // saved.
                    getActivity().setResult(Activity.RESULT_OK, data);

                    getActivity().finish();
                    Utility.showToast(activity, getString(R.string.adopt_change_success));

                } else {
                    WickToastUtil.customToast(activity, R.string.login_failure);
                }
            }
        };


        /** 显示弹出框， 选择领养时间 */
        timePicker.setOnDateLongBackListener(new GetTimePickerResults.onDateLongBackListener() {

            @Override
            public void onDateLongBackResult(String date, String delayDate, String longTime) {
                timeText.setText(date);
                timeText.setTextColor(getResources().getColor(R.color.yellow_font));
                timeSelected = true;
                // longTime is the value that is submitted, while date is only the display text.
                noticeTime = longTime;
            }
        });


        /** 行为类型 */
        final MyAdapter adapter = new MyAdapter();
        typeGrid.setAdapter(adapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Grid taps do nothing until both a time and a cycle have been chosen; the
                // non-short-circuit & evaluates both flags either way.
                if (cycleSelected & timeSelected) {
                    RequestParams params = null;
                    try {
                        // The tapped position selects the type code from typeCodes; the current
                        // dog id, name, cycle, time and memo text come from the shared fields.
                        params = CommParamsCreateUtil.noticeInfoParams(Session.getInstance().getCurDogId(), adoptName, String.valueOf(cycleFreq), noticeTime, typeCodes[position], memoInput.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpUtil.post(CommConstants.createNoticeV2Url, params, createHandler);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adoptTimeDiv:
                timePicker.showTime();
                break;
            case R.id.adoptCycleDiv:
                // fragmentManager shows the cycle picker as a dialog under the tag "cycle".
                cyclePicker.show(fragmentManager, "cycle");
                break;
        }
    }

    /**
     * 领养的循环天数
     *
     * @param days
     */
    private void setCycleDays(int days) {
        // Example: days 14 takes the default case, shows "14天" and sets cycleFreq to 14, while
        // days 31 stores 90 instead.
        if (days == 0) {
            cycleText.setText("不循环");
            cycleFreq = 0;
        } else {
            switch (days) {
                case 31:
                    cycleText.setText("三个月");
                    cycleFreq = 90;
                    break;
                case 32:
                    cycleText.setText("半年");
                    cycleFreq = 183;
                    break;
                case 33:
                    cycleText.setText("一年");
                    cycleFreq = 365;
                    break;
                default:
                    cycleFreq = days;
                    cycleText.setText(days + "天");
                    break;
            }
        }

        cycleText.setTextColor(getResources().getColor(R.color.yellow_font));
        // Every call marks the cycle as chosen, including the edit-mode prefill.
        cycleSelected = true;


    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time. The confirm item appears only when a current
        // dog id exists and the drawer is closed, or when the drawer has not been bound yet.
        menu.clear();
        if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            if (slidingDrawer != null) {
                if (!slidingDrawer.isOpened()) {
                    activity.getMenuInflater().inflate(R.menu.menu_confirm, menu);
                }
            } else {
                activity.getMenuInflater().inflate(R.menu.menu_confirm, menu);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * 提交修改的数据
     */
    private void submitModify() {

        // All three values must match for the "no change" toast. The cycle is compared as a
        // string, for example cycleFreq 90 against cycleValue "90", so a value such as "090" from
        // the intent would count as a change.
        if (noticeTime.equals(changeTime)
                & String.valueOf(cycleFreq).equals(cycleValue)
                & memo.equals(memoInput.getText().toString())) {
            Utility.showToast(getActivity(), getString(R.string.not_change_adopt));
        } else {
            try {
                // buildRequestJson fills requestBody, which buildParams reads on the next step.
                buildRequestJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendModifyRequest(buildParams());
        }

    }

    /**
     * 组织请求的json数据
     *
     * @throws JSONException
     */
    private void buildRequestJson() throws JSONException {
        // The keys are the ones the modify endpoint receives; noticeSubType comes unchanged from
        // the edit intent.
        requestJson = new JSONObject();
        requestJson.put("noticeTime", noticeTime);
        requestJson.put("cycleFreq", cycleFreq);
        requestJson.put("noticeSubType", noticeSubType);
        requestJson.put("noticeName", adoptName);
        requestJson.put("memo", memoInput.getText().toString());
        requestBody = requestJson.toString();
    }

    private RequestParams buildParams() {
        // Combines the current dog id, the edited reminder's id, both "N" flags and the JSON body
        // into the modify request parameters.
        return CommParamsCreateUtil.participateSignParams(
                Session.getInstance().getCurDogId(),
                participatedId,
                typeModifyFlag,
                modifyFlag,
                requestBody);
    }

    /**
     * 请求修改领养列表的结果
     *
     * @param params
     */

    private void sendModifyRequest(RequestParams params) {
        HttpUtil.post(CommConstants.modifyNoticeUrl, params, modifyHandler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back arrow first clicks typeHandle while the drawer is open, and finishes
                // the activity only when the drawer is closed or was never bound.
                if (slidingDrawer != null) {
                    if (slidingDrawer.isOpened()) {
                        typeHandle.performClick();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.confirmBtn:
                // In create mode the time is checked before the cycle, so only the first missing
                // choice is reported. When both are set, typeHandle is clicked, and the create
                // request is then sent from the grid tap.
                if (changeType.equals("N")) {

                    if (timeSelected) {
                        if (cycleSelected) {
                            typeHandle.performClick();
                        } else {
                            Utility.showToast(activity, "主人,还没设置循环次数呢!");
                        }
                    } else {
                        Utility.showToast(activity, "主人,还没设置提醒时间呢!");
                    }
                } else {
                    submitModify();
                }
                break;

        }
        // Both handled cases still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 领养的行为类型适配器
     */


    private class MyAdapter extends BaseAdapter {


        public MyAdapter() {

        }

        @Override
        public int getCount() {
            // There are 15 type entries, one per typeNames element.
            return typeNames.length;
        }

        @Override
        public Object getItem(int position) {
            // onItemClick uses only the position, so getItem and getItemId are never needed for
            // lookups.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // A recycled row reuses its cached ViewHolder from the tag, and a new row is inflated
            // and tagged once.
            if (convertView == null) {
                holder = new ViewHolder();
                view = (RelativeLayout) layoutInflater.inflate(R.layout.layout_creatadopttype, null);

                holder.valueText = (TextView) view.findViewById(R.id.adopttypeVaule);
                holder.typeIcon = (ImageView) view.findViewById(R.id.adoptTypeImg);


                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.valueText.setText(typeNames[position]);
            // The drawable name is "adopt_" plus formatPicName of the type code in lower case;
            // R.drawable.question_mark is given as the last argument for names with no matching
            // resource.
            int id = LoadResUtil.loadByName(activity, "adopt_" + MTemplateAlert.formatPicName(typeCodes[position]).toLowerCase(), "drawable", activity.getPackageName(), R.drawable.question_mark);

            holder.typeIcon.setImageResource(id);


            return view;
        }


        /**
         * Holds the two child views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView valueText;
            ImageView typeIcon;
        }

    }


}
