/*
 * Shows a file attached to a chat message. onCreate takes the message body parcelled under
 * "msgbody" and keeps its local path in localFile. It puts any share secret into a header map and
 * hands body and map to a DownloadTask on a new thread, which keeps the transfer off the UI
 * thread.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.easemob.chat.FileMessageBody;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActionbarActivity {
    ProgressBar progressBar;
    File localFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        FileMessageBody messageBody = (FileMessageBody) this.getIntent().getParcelableExtra("msgbody");
        localFile = new File(messageBody.getLocalUrl());
        Map<String, String> maps = new HashMap<String, String>();
        // A null or empty secret leaves the map empty; otherwise the secret goes under the
        // "share-secret" key.
        if(!TextUtils.isEmpty(messageBody.getSecret())){
            maps.put("share-secret", messageBody.getSecret());
        }
        new Thread(new DownloadTask(this, messageBody, maps)).start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_file;
    }

}
