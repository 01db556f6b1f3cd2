/*
 * Keeps one shared object holding a configured Qiniu UploadManager and, once initQupaiService has
 * run, a configured Qupai recording service. The private constructor builds the uploader straight
 * away. The Qupai service needs a Context, so qupaiService stays null until initQupaiService is
 * called. Callers reach both through the public fields of the instance returned by getInstance.
 */
package com.ixrotra.attendantfdog.comm;

import android.content.Context;

import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;

/**
 * 趣拍服务类和七牛服务类配置管理类
 */
public class QupaiServiceAndQiniuManager {
    /**
     * Set on the first getInstance call and reused from then on.
     */
    private static QupaiServiceAndQiniuManager instance;
    public QupaiService qupaiService;
    public UploadManager uploadManager;
    /**
     * A public static field, so any code can change it before initQupaiService reads it for the
     * watermark.
     */
    public static String watermarkPath = "assets://watermask.png";    // 水印图片assets地址
    /**
     * Passed to ThumbnailExportOptions.setCount in initQupaiService.
     */
    private static final int thumbnailCount = 10;  // 缩略图数量
    private static final int maxDuration = 60;

    /**
     * Creates the object when instance is still null and returns the stored one afterward. The
     * uploader is therefore built once per process.
     */
    public static QupaiServiceAndQiniuManager getInstance(){
        if (instance == null){
            instance = new QupaiServiceAndQiniuManager();
        }
        return instance;
    }

    /**
     * Builds only the uploader. The Qupai side waits for initQupaiService because it needs a
     * Context.
     */
    private QupaiServiceAndQiniuManager(){
        initUploadManager();
    }

    // 七牛上传配置
    private void initUploadManager(){
        // Files above the 1 MiB putThreshhold are uploaded in 512 KiB chunks, so a 3 MiB file goes
        // up as 6 chunks. The connect timeout is 30 s and the response timeout is 120 s, and no
        // Recorder is given for saving chunk progress.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(30)
                .responseTimeout(60 * 2)
                .recorder((Recorder) null)
                .zone(Zone.zone1)
                .build();

        uploadManager = new UploadManager(config);
    }

    /**
     * Gets the service for the context, then builds UI switches, an export at 2,000,000 bps with
     * faststart muxing, a 480×480 30 fps project with a 5 to 180 s range, and recording options.
     * It passes these to initRecord before adding music. Calling it again overwrites qupaiService
     * and repeats all of this.
     */
    public QupaiService initQupaiService(Context context){
        qupaiService = QupaiManager.getQupaiService(context);

        // 编辑模块界面相关配置信息
        UISettings uiSettings = new UISettings() {

            @Override
            public boolean hasSkinBeautifer() {
                return true;    // 拍摄选项 "美化皮肤"
            }

            @Override
            public boolean hasEditor() {
                return true;    // 拍摄完成后进入编辑服务
            }

            @Override
            public boolean hasImporter() {
                return true;    // 拍摄选项 "视频导入"
            }

            @Override
            public boolean hasGuide() {
                return false;   // 第一次拍摄指导
            }
        };


        // 影片导出参数设置
        MovieExportOptions movieExportOptions = new MovieExportOptions.Builder()
                .setVideoBitrate(2000000)
                .configureMuxer("movflags", "+faststart")
                .build();

        // 编辑模块参数配置
        ProjectOptions projectOptions = new ProjectOptions.Builder()
                .setVideoSize(480, 480)
                .setVideoFrameRate(30)
                .setDurationRange(5.0f, 180.0f)
                .get();
        // 缩略图输出参数设置
        ThumbnailExportOptions thumbnailOptions = new ThumbnailExportOptions.Builder()
                .setCount(thumbnailCount)
                .get();
        // 录制配置参数
        VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
                .setWaterMarkPath(watermarkPath)   // 水印地址
                .setWaterMarkPosition(1)  // 水印位置
                .setCameraFacing(0)                // 摄像头朝向
                .setBeautyProgress(80)            // 美颜程度
                .setBeautySkinOn(true)             // 默认开启美颜
                .setMovieExportOptions(movieExportOptions)
                .setThumbnailExportOptions(thumbnailOptions)
                .build();

        // 初始化 qupaiService
        qupaiService.initRecord(info, projectOptions, uiSettings);

        // 添加默认音乐
        qupaiService.addMusic(0, "Acoustic kooks", "assets://Qupai/Acoustic kooks");
        // Music indices run 0 to 19 with no gaps. Each index points to an assets/Qupai entry named
        // exactly like its title.
        qupaiService.addMusic(1, "Big Ben", "assets://Qupai/Big Ben");
        qupaiService.addMusic(2, "Black", "assets://Qupai/Black");
        qupaiService.addMusic(3, "Bright", "assets://Qupai/Bright");
        qupaiService.addMusic(4, "City rock", "assets://Qupai/City rock");
        qupaiService.addMusic(5, "Cropper gari", "assets://Qupai/Cropper gari");
        qupaiService.addMusic(6, "First", "assets://Qupai/First");
        qupaiService.addMusic(7, "Happy daze", "assets://Qupai/Happy daze");
        qupaiService.addMusic(8, "Jingle", "assets://Qupai/Jingle");
        qupaiService.addMusic(9, "Kooky kids", "assets://Qupai/Kooky kids");
        qupaiService.addMusic(10, "Light", "assets://Qupai/Light");
        qupaiService.addMusic(11, "No such things", "assets://Qupai/No such things");
        qupaiService.addMusic(12, "One by one", "assets://Qupai/One by one");
        qupaiService.addMusic(13, "Sneaking around", "assets://Qupai/Sneaking around");
        qupaiService.addMusic(14, "Steel", "assets://Qupai/Steel");
        qupaiService.addMusic(15, "Swing sting", "assets://Qupai/Swing sting");
        qupaiService.addMusic(16, "The west", "assets://Qupai/The west");
        qupaiService.addMusic(17, "This time", "assets://Qupai/This time");
        qupaiService.addMusic(18, "Tomfooley", "assets://Qupai/Tomfooley");
        qupaiService.addMusic(19, "Welcome world", "assets://Qupai/Welcome world");

        // Returns the same object now stored in the qupaiService field.
        return qupaiService;
    }
}
