/*
 * Shows a question page in a web view and lets the user post a follow-up comment from a native
 * input bar under it. The page address, title and numeric question id come from the launching
 * Intent, and the page script calls back through the jsObject bridge to open a member's page or to
 * hide the toolbar and answer button. The text watcher keeps the typed text in commentText and
 * caps it at maxCommentLength. The send button copies that text into sentCommentText and posts it
 * with sendHandler. On success the handler builds a JQuestion from session data and that copy and
 * passes it to the page's addQuestion function.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.personal.bean.JQuestion;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;
import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailActivity extends BaseXWalkViewActivity implements View.OnClickListener {

    /**
     * Read with getIntExtra, so callers must put an int; a missing extra gives the question id
     * "0".
     */
    public static final String QUESTION_ID_KEY = "questionId";
    public static final String TITLE_KEY = "title";
    private View answerButton;
    private View commentArea;
    private EditText commentEditText;
    /**
     * Latest text of the comment box, refreshed after every edit by the text watcher and read by
     * the send button.
     */
    private String commentText;
    private ImageButton sendButton;
    private Context context = this;
    /**
     * Limit in characters; it is also formatted into the over-limit toast.
     */
    private int maxCommentLength = 1000;
    private String questionId;
    private CtmJsonHttpRespHandler sendHandler;
    /**
     * Copy of commentText taken when a post starts, so the success handler shows the text that was
     * sent even if the box was edited while the request ran.
     */
    private String sentCommentText;

    @Override
    protected void initView() {

        showBackButton(true);
        setActionbarTitle(getIntent().getStringExtra(TITLE_KEY));
        // The int extra is kept as a string because it is passed on as a request parameter when a
        // comment is sent.
        this.questionId = String.valueOf(getIntent().getIntExtra(QUESTION_ID_KEY, 0));

        super.initView();

        // The bridge is registered before loadUrl so the loaded page can call it by the name
        // "jsObject"; the page address comes from the "loadUrl" extra.
        this.webView.addJavascriptInterface(new JSObject(this), "jsObject");
        this.webView.loadUrl(getIntent().getStringExtra("loadUrl"));


        ((ImageView) findViewById(R.id.image)).setOnClickListener(this);

        this.answerButton = findViewById(R.id.answerBt);

        this.commentArea = findViewById(R.id.commentArea);
        // The input bar starts hidden; tapping the image shows it, and losing focus or a
        // successful send hides it again.
        this.commentArea.setVisibility(View.GONE);

        this.commentEditText = (EditText) findViewById(R.id.commentEt);
        this.sendButton = (ImageButton) findViewById(R.id.sendMsgBtn);
        this.sendButton.setOnClickListener(this);
        this.commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When the box loses focus, the bar and the keyboard are both hidden, so the bar
                // stays visible only while the box is in use.
                if (!hasFocus) {

                    commentArea.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        this.commentEditText.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured for the length test in afterTextChanged.
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Cursor and selection end are read after the edit, so they already include the
                // inserted characters, and the trimmed range is measured back from them.
                this.selectionStart = commentEditText.getSelectionStart();
                this.selectionEnd = commentEditText.getSelectionEnd();

                //判断Edittext的字数是否超过规定版本，超过就删去输入的最后字数
                if (previousText.length() > maxCommentLength) {
                    WickToastUtil.customToast(QuestionDetailActivity.this,
                            String.format(resources.getString(R.string.can_not_out_of_count), maxCommentLength));
                    // Removes the characters over the limit just before the cursor, up to the end
                    // of the selection. For example, a cursor at 1001 with no selection in 1001
                    // characters removes the character at index 1000.
                    final int excess = s.length() - maxCommentLength;
                    final int tempSelection = this.selectionStart - excess;
                    s.delete(tempSelection, this.selectionEnd);
                    // setText runs this watcher again with the trimmed text, and setSelection then
                    // puts the cursor where the removed run began.
                    commentEditText.setText(s);
                    commentEditText.setSelection(tempSelection);
                }

                // The send button checks this copy, posts it and keeps it for the success handler
                // to show on the page.
                commentText = s.toString();


            }
        });

        // One handler serves every send. It shows the text kept when the latest post was made.
        this.sendHandler = new CtmJsonHttpRespHandler(this){

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                // The base handler's own success work runs first, before the page is updated.
                super.onSuccess(i, headers, jsonObject);

                // An empty session avatar gives an empty URL instead of formatting an empty value
                // into the image path.
                String avatarUrl = StringUtils.isEmptyString(Session.getInstance().getCurDogAvatar()) ? "" : String.format(CommConstants.imagePathFormat, Session.getInstance().getCurDogAvatar());

                JQuestion newComment = new JQuestion(
                        Session.getInstance().getDisplayName(),
                        avatarUrl,
                        sentCommentText,
                        Session.getInstance().getMemberId2());

                Gson gson = new Gson();
                String questionString = gson.toJson(newComment);

                String questionLiteral = gson.toJson(questionString).replace("%", "\\u0025");

                webView.loadUrl(String.format("javascript:addQuestion(%s)", questionLiteral));

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard from whichever view has focus, then clears the box;
                // setText("") also runs the text watcher, which sets commentText to empty so a
                // second tap right away is rejected by the empty check.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                commentEditText.setText("");

                commentArea.setVisibility(View.GONE);

                WickToastUtil.customToast(QuestionDetailActivity.this, R.string.send_success);

            }
        };

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_xwalk_question;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no option items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help item is consumed with no action, and every other item is passed to the base
        // class.
        if (id == R.id.action_help) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the bar, focuses the box and toggles the keyboard; the focus listener in
            // initView closes the bar again when focus leaves.
            case R.id.image: {

                commentArea.setVisibility(View.VISIBLE);
                this.commentEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            }

            case R.id.sendMsgBtn: {

                // Checks the text kept by the watcher, not the EditText itself.
                if (StringUtils.isEmptyString(commentText)) {
                    WickToastUtil.customToast(this, R.string.can_not_empty);
                    return;
                }

                // The copy is taken before the asynchronous post; see sentCommentText.
                sentCommentText = commentText;
                HttpUtil.post(CommConstants.askMoreQuestionUrl, CommParamsCreateUtil.questionAskParams(questionId, commentText),
                        sendHandler
                );
                break;
            }


        }

    }

    /**
     * Bridge that the page reaches as jsObject; WebView calls its annotated methods off the UI
     * thread, so each one hands its work to runOnUiThread before touching views or starting
     * activities.
     */
    class JSObject extends BaseJsInterface {
        public JSObject(Activity activity) {
            super(activity);
        }

        //跳到个人主页
        @JavascriptInterface
        public void gotoPersonalPage(final String ownerMemberId) {

            QuestionDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent intent;
                    intent = new Intent(QuestionDetailActivity.this, PersonalActivity.class);
                    // The visitor is the current session member; the owner is the id passed in by
                    // the page script.
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    intent.putExtra("ownerMemberId", ownerMemberId);
                    context.startActivity(intent);

                }
            });
        }

        @JavascriptInterface
        public void hideMenu(final String json) {

            QuestionDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {

                        // Expects JSON object text with an "isHide" key; bad JSON or a missing key
                        // throws JSONException, which is printed and leaves the toolbar and button
                        // unchanged.
                        JSONObject jsonObject = new JSONObject(json);
                        String isHide = jsonObject.getString("isHide");

                        // Only the exact string "true" hides; any other value, such as "false" or
                        // "TRUE", shows the toolbar and answer button again, and each branch also
                        // switches to its matching theme.
                        if (isHide.equals("true")) {
                            toolbar.setVisibility(View.GONE);
                            answerButton.setVisibility(View.GONE);


                            setTheme(R.style.AppThemeNoActionBarWhite);
                        } else {

                            toolbar.setVisibility(View.VISIBLE);
                            setTheme(R.style.AppThemeNoActionBar);
                            answerButton.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }

}
