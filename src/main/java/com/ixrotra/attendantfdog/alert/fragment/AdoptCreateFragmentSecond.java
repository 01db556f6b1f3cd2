/*
 * Second step of creating an adoption alert, and also the screen for editing an existing one,
 * where the user sets a reminder time, a repeat cycle and a note, and in create mode picks a type
 * from a grid in a sliding drawer. initData reads the launching intent and picks the mode from the
 * change-type extra: "Y" means edit, anything else means create. setupView then binds the views
 * and, in edit mode, prefills them from the original values. Picker callbacks write noticeTime,
 * cycleDays and the timeSet/cycleSet flags, which the confirm menu item checks. In edit mode,
 * confirm compares the current values with the originals and posts a JSON body through
 * ParamsBuilder and ApiClient only if one differs; success finishes the host with
 * RESULT_FIRST_USER.
 */
package com.ixrotra.attendantfdog.alert.fragment;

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
import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.GetTimePickerResults;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.homepage.entity.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.http.ApiClient;
import com.ixrotra.attendantfdog.http.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.tools.TimeFormatter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领养
 */
public class AdoptCreateFragmentSecond extends BaseToolBarFragment implements View.OnClickListener {
    // View
    private TextView titleView;
    private RelativeLayout timeLayout;
    private ImageView timeIcon;
    /**
     * Shows the chosen reminder time; it turns yellow once a time is set or prefilled.
     */
    TextView timeText;
    private RelativeLayout cycleLayout;
    private ImageView cycleIcon;
    private TextView cycleText;
    private RelativeLayout statusLayout;
    private ImageView statusIcon;
    EditText statusEdit;

    private SlidingDrawer slidingDrawer;
    private TextView handleView;
    private GridView typeGrid;

    /**
     * Reports the chosen date and time to the listener registered in bindListeners.
     */
    private GetTimePickerResults timePicker;
    /**
     * Hands its chosen value to setCycleDays, which reads 31, 32 and 33 as codes rather than day
     * counts.
     */
    private CustomPicker cyclePicker;

    private ImageLoader imageLoader;

    CtmJsonHttpRespHandler noticeHandler;
    private CtmJsonHttpRespHandler modifyHandler;

    String title;

    /**
     * In edit mode this holds a yyyyMMddHHmmss string; after a time pick it holds seconds since
     * the epoch as a decimal string. The request sends it as noticeTime.
     */
    String noticeTime;
    private JSONObject requestJson;
    private MGetAlertDetailResp alertDetail;
    private TimeFormatter typeConfig;

    private String sourceFlag;
    /**
     * Original cycle length in days, as a string such as "90". saveIfChanged compares it with
     * cycleDays.
     */
    private String changeValue;
    /**
     * Arrives as seconds since the epoch and is rewritten in bindListeners into the yyyyMMddHHmmss
     * form used for noticeTime.
     */
    private String changeData;
    private String participateId;
    /**
     * Original note; saveIfChanged compares it with the current text of statusEdit.
     */
    private String memo;
    private String syncFlag;
    private String requestBody;
    /**
     * Holds one of typeCodes: it comes from the intent in edit mode and from a grid tap otherwise.
     */
    private String noticeSubType;
    /**
     * Intent extra names read in initData; the launching code must use the same strings.
     */
    public static final String KEY_CHANGE_TYPE = "CHANGETYPE";
    public static final String KEY_CHANGE_DATA = "CHANGEDATA";
    public static final String KEY_CHANGE_DATA_VALUE = "CHANGEDATAVAULE";
    public static final String KEY_CHANGE_DATA_TITLE = "CHANGEDATATITLE";
    public static final String KEY_CHANGE_DATA_MEMO = "CHANGEDATAMENO";
    public static final String KEY_PARTICIPATED_ID = "PARTICIPATEDID";
    public static final String KEY_NOTICE_SUB_TYPE = "NOTICESUBTYPE";

    /**
     * Real number of days sent as cycleFreq. It is 0 for no repeat and never one of the picker
     * codes 31 to 33.
     */
    int cycleDays = 0;

    /**
     * "Y" selects edit mode; any other value is treated as create mode.
     */
    private String changeType = "N";
    /**
     * Only the create-mode confirm path reads these two flags.
     */
    boolean timeSet = false;
    boolean cycleSet = false;

    /**
     * Grid labels, index-aligned with typeCodes; both arrays hold 15 entries.
     */
    private String[] typeNames = new String[]{
            "疾病预防", "营养饮食", "成长发育",
            "美容护理", "洗澡清洁", "狗狗训练",
            "娱乐玩耍", "日常体检", "自创秘方",
            "另类搞笑", "绝育护理", "孕前孕后",
            "注射疫苗", "体内外驱虫", "其他"
    };

    /**
     * Sent as noticeSubType and used to build the icon resource name; position i pairs with
     * typeNames[i].
     */
    String[] typeCodes = new String[]{"BJYF", "YYYS", "CZFY", "MRHL",
            "XZQJ", "GGXL", "YLWS", "RCTJ", "ZCMF",
            "LLGG", "JYHL", "YQYH", "ZSYM", "TNWQC", "QT"};

    @Override
    public void initData() {
        super.initData();
        // Without this flag, the options-menu callbacks below would not be called for this
        // fragment.
        this.setHasOptionsMenu(true);

        Intent intent = getActivity().getIntent();
        imageLoader = ImageLoader.getInstance();
        // The title comes from the first step's search extra; edit mode overwrites it with the
        // original alert title.
        title = intent.getStringExtra(AdoptCreateFragmentFirst.searchText);

        changeType = intent.getStringExtra(KEY_CHANGE_TYPE);
        // Edit mode loads the original alert values, which bindListeners uses to prefill the views
        // and saveIfChanged uses to detect changes.
        if (changeType.equals("Y")) {
            changeValue = intent.getStringExtra(KEY_CHANGE_DATA_VALUE);
            changeData = intent.getStringExtra(KEY_CHANGE_DATA);
            memo = intent.getStringExtra(KEY_CHANGE_DATA_MEMO);
            title = intent.getStringExtra(KEY_CHANGE_DATA_TITLE);
            participateId = intent.getStringExtra(KEY_PARTICIPATED_ID);
            noticeSubType = intent.getStringExtra(KEY_NOTICE_SUB_TYPE);
            // Both flags are fixed to "N" for a modification and are passed to modifyNoticeParams.
            sourceFlag = "N";
            syncFlag = "N";
        } else {
            // Only create mode registers the host in the application's activity list.
            AttendantFDogApp.getInstance().addActivity(hostActivity);
        }

        timePicker = new GetTimePickerResults(hostActivity);
        typeConfig = TimeFormatter.getInstance(hostActivity);
        // The options come from typeConfig.getPickerValues, starting at index 0; each pick reaches
        // setCycleDays through the handler.
        cyclePicker = CustomPicker.newInstance(
                new CustomPicker.ResultHandler() {
                    public void handle(int cycle) {
                        setCycleDays(cycle);
                    }
                }, 0, typeConfig.getPickerValues(), true
        );
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // The content layout has to be set before bindViews can find views in it, and
        // bindListeners needs the bound fields, so this order matters.
        setContentLayout(R.layout.fragment_adoptcreatesecond);
        initToolbar();
        bindViews();
        bindListeners();
    }

    // Bind activity and fragment.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyOwnAdoptActivity; any other activity makes this cast throw
        // ClassCastException.
        hostActivity = (MyOwnAdoptActivity) activity;
    }

    private void bindViews() {
        titleView = (TextView) findView(R.id.adpotTitle);

        timeLayout = (RelativeLayout) findView(R.id.adoptTimeDiv);
        timeIcon = (ImageView) findView(R.id.adoptTimeIcon);
        timeText = (TextView) findView(R.id.adoptTimeChoose);

        cycleLayout = (RelativeLayout) findView(R.id.adoptCycleDiv);
        cycleIcon = (ImageView) findView(R.id.adoptCycleIcon);
        cycleText = (TextView) findView(R.id.adoptCycleChoose);

        statusLayout = (RelativeLayout) findView(R.id.adoptStatusDiv);
        statusIcon = (ImageView) findView(R.id.adoptStatusIcon);
        statusEdit = (EditText) findView(R.id.adoptStatusChoose);

        slidingDrawer = (SlidingDrawer) findView(R.id.adoptSliding);
        handleView = (TextView) findView(R.id.adoptTypeHandle);
        typeGrid = (GridView) findView(R.id.adoptTypeDiv);
    }

    private void bindListeners() {
        titleView.setText(title);
        statusLayout.setOnClickListener(this);
        cycleLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        // Opening or closing the drawer invalidates the menu, so onPrepareOptionsMenu runs again
        // and hides or restores the confirm item.
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                hostActivity.invalidateOptionsMenu();
            }
        });

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                hostActivity.invalidateOptionsMenu();
            }
        });
        // Edit mode prefills the note, the time and the cycle from the original alert values.
        if (changeType.equals("Y")) {

            statusEdit.setText(memo);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");

            if (memo.length() > 0) {
            }

            // changeData holds seconds since the epoch
            String itemTime = sdf.format(new Date(Long.valueOf(changeData) * 1000l)).toString();
            // Seconds are multiplied by 1000 to get milliseconds, so 1,500,000,000 s becomes
            // 1,500,000,000,000 ms; both formatters use the default time zone.
            timeText.setText(itemTime);
            itemTime = sdf1.format(new Date(Long.valueOf(changeData) * 1000l)).toString();
            noticeTime = itemTime;

            timeText.setTextColor(getResources().getColor(R.color.yellow_font));
            // changeData is replaced with the same yyyyMMddHHmmss string as noticeTime, so an
            // untouched time compares as equal in saveIfChanged.
            changeData = itemTime;
            // Stored day counts are turned back into picker codes. For example, "183" calls
            // setCycleDays(32), which shows the half-year label and sets cycleDays back to 183,
            // while "14" falls through to default and stays 14.
            switch (Integer.valueOf(changeValue)) {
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
                    setCycleDays(Integer.valueOf(changeValue));
                    break;
            }
        }

        // On success this finishes the host with RESULT_FIRST_USER; on failure it shows the server
        // message as a toast.
        noticeHandler = new CtmJsonHttpRespHandler(hostActivity) {
            @Override
            protected void handleFailure(int statusCode, Header[] headers,
                                         String message, JSONObject errorResponse) {
                Utility.showToast(hostActivity, message);
            }

            @Override
            protected void handleSuccessJsonObject(JSONObject response) {
                Intent intent = new Intent();
                hostActivity.setResult(Activity.RESULT_FIRST_USER, intent);
                hostActivity.finish();
            }
        };

        // sendModifyRequest uses this handler: it confirms with a toast and finishes the host with
        // RESULT_FIRST_USER.
        modifyHandler = new CtmJsonHttpRespHandler(hostActivity) {
            @Override
            protected void handleFailure(int statusCode, Header[] headers,
                                         String message, JSONObject errorResponse) {
                Utility.showToast(hostActivity, message);
            }

            @Override
            protected void handleSuccessJsonObject(JSONObject response) {
                Utility.showToast(hostActivity, "修改成功");
                Intent intent = new Intent();

                hostActivity.setResult(Activity.RESULT_FIRST_USER, intent);
                hostActivity.finish();
            }
        };

        timePicker.setOnDateLongBackListener(new GetTimePickerResults.OnDateLongBackListener() {
            @Override
            public void onDateLongBack(String itemDate, String itemTime) {
                timeText.setText(itemDate + " " + itemTime);
                // The shown text is parsed with the minute formatter into milliseconds and divided
                // by 1000, so 1,500,000,000,000 ms is stored as "1500000000".
                noticeTime = Utility.changeDateToLong(timeText.getText().toString().trim(), Utility.FORMATTER_MINUTE_CN) / 1000 + "";
                timeText.setTextColor(getResources().getColor(R.color.yellow_font));
                timeSet = true;
            }
        });

        TypeAdapter adapter = new TypeAdapter();
        typeGrid.setAdapter(adapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped position indexes typeCodes; closing the drawer fires the close
                // listener, which brings the confirm item back.
                noticeSubType = typeCodes[position];
                slidingDrawer.close();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adoptTimeDiv:
                timePicker.showTime();
                break;
            case R.id.adoptCycleDiv:
                cyclePicker.show(fragmentManager, "cycle");
                break;
        }
    }

    /**
     * 31, 32 and 33 are codes for 90, 183 and 365 days, 0 means no repeat, and any other value is
     * taken as a plain day count. Every call marks the cycle as set and colors the label.
     */
    private void setCycleDays(int days) {
        switch (days) {
            case 0:
                cycleText.setText("不循环");
                cycleDays = 0;
                break;
            case 31:
                cycleText.setText("三个月");
                cycleDays = 90;
                break;

            case 32:
                cycleText.setText("半年");
                cycleDays = 183;
                break;

            case 33:
                cycleText.setText("一年");
                cycleDays = 365;
                break;

            default:
                cycleDays = days;
                cycleText.setText(days + "天");
                break;
        }
        cycleText.setTextColor(getResources().getColor(R.color.yellow_font));
        cycleSet = true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Visitors and an open drawer get no confirm menu
        menu.clear();

        // Only a session with a non-empty member id gets the confirm item, and only while the
        // drawer is closed or absent.
        if (!StringUtils.isEmptyString(UserSession.getInstance().getMemberId())) {
            if (slidingDrawer != null) {
                if (!slidingDrawer.isOpened()) {
                    hostActivity.getMenuInflater().inflate(R.menu.menu_confirm, menu);
                }
            } else {
                hostActivity.getMenuInflater().inflate(R.menu.menu_confirm, menu);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    private void saveIfChanged() {
        // Nothing is sent when the time, the cycle days and the note all equal their originals;
        // for example, changeValue "90" and cycleDays 90 count as unchanged.
        if (noticeTime.equals(changeData) & String.valueOf(cycleDays).equals(changeValue) & memo.equals(statusEdit.getText().toString())) {
            Utility.showToast(getActivity(), getString(R.string.not_change_adopt));
        } else {
            try {
                buildRequestJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any change posts the full set of current values, not just the fields that changed.
            sendModifyRequest(buildRequestParams());
        }
    }

    /**
     * The body carries time, cycle, subtype, title and note, and is serialized into requestBody,
     * which buildRequestParams passes as one parameter.
     */
    private void buildRequestJson() throws JSONException {
        requestJson = new JSONObject();

        requestJson.put("noticeTime", noticeTime);
        requestJson.put("cycleFreq", cycleDays);
        requestJson.put("noticeSubType", noticeSubType);
        requestJson.put("noticeName", title);
        requestJson.put("memo", statusEdit.getText().toString());
        requestBody = requestJson.toString();
    }

    private RequestParams buildRequestParams() {
        // The member id comes from the session; participateId, read from the intent in edit mode,
        // identifies the alert being modified.
        return ParamsBuilder.modifyNoticeParams(UserSession.getInstance().getMemberId(), participateId, syncFlag, sourceFlag, requestBody);
    }

    private void sendModifyRequest(RequestParams requestParams) {
        ApiClient.post("http://www.pawcare.example/api/modifyNotice.htm", requestParams, modifyHandler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {

            case android.R.id.home:
                // Back from the toolbar first closes an open drawer by clicking its handle, and
                // only finishes the activity when the drawer is already closed.
                if (slidingDrawer != null) {
                    if (slidingDrawer.isOpened()) {
                        handleView.performClick();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.confirmBtn:

                // Create mode demands a time and then a cycle, each with its own toast; once both
                // are set, clicking the handle opens the type drawer.
                if (changeType.equals("N")) {
                    if (!timeSet) {
                        Utility.showToast(hostActivity, "主人,还没设置提醒时间呢!");
                    } else {
                        if (!cycleSet) {
                            Utility.showToast(hostActivity, "主人,还没设置循环次数呢!");
                        } else {
                            handleView.performClick();
                        }
                    }
                } else {
                    saveIfChanged();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Feeds the type grid from typeNames; the click listener works from the position, not from
     * getItem or getItemId.
     */
    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeNames.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder;

            // A new cell is inflated only when there is no recycled view; its child views are
            // cached in a holder stored as the tag.
            if (convertView == null) {
                holder = new TypeViewHolder();
                convertView = (RelativeLayout) layoutInflater.inflate(
                        R.layout.layout_creatadopttype, null);

                holder.textView = (TextView) convertView
                        .findViewById(R.id.adopttypeVaule);
                holder.imageView = (ImageView) convertView.findViewById(R.id.adoptTypeImg);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }

            holder.textView.setText(typeNames[position]);
            // The icon name is "adopt_" plus the formatted type code in lower case; if no such
            // drawable exists, question_mark is used.
            holder.imageView.setImageResource(
                    LoadResUtil.loadByName(hostActivity, "adopt_" + MTemplateAlert.formatPicName(typeCodes[position]).toLowerCase(),
                            "drawable", hostActivity.getPackageName(), R.drawable.question_mark));


            return convertView;
        }

        private class TypeViewHolder {
            TextView textView;
            ImageView imageView;
        }
    }
}
