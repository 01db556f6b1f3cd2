// Stand-in for the Pili streaming SDK's encoder choice.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC
}
