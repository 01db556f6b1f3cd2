// Stand-in for the Qupai recorder SDK's QupaiService: no recorder; it keeps the settings, the music list and the last record request.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.util.ArrayList;
import java.util.List;

public class QupaiService {

    public VideoSessionCreateInfo sessionInfo;
    public ProjectOptions projectOptions;
    public UISettings uiSettings;
    /** Each entry: index, name, path. */
    public final List<String[]> musics = new ArrayList<String[]>();
    public Activity recordActivity;
    public int recordRequestCode;
    public int recordRequests;

    QupaiService() {
    }

    public void initRecord(VideoSessionCreateInfo info, ProjectOptions options, UISettings settings) {
        sessionInfo = info;
        projectOptions = options;
        uiSettings = settings;
        musics.clear();
    }

    public void addMusic(int index, String name, String path) {
        musics.add(new String[]{String.valueOf(index), name, path});
    }

    public void showRecordPage(Activity activity, int requestCode, boolean option) {
        recordActivity = activity;
        recordRequestCode = requestCode;
        recordRequests++;
    }
}
