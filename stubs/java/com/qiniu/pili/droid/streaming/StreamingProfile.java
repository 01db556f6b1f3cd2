// Stand-in for the Pili streaming SDK's streaming profile: holds what the app sets.
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import org.json.JSONObject;

public class StreamingProfile {

    public enum ENCODING_ORIENTATION { LAND, PORT }

    /**
     * This stub has only QUALITY_PRIORITY; the SDK also has BITRATE_PRIORITY.
     */
    public enum EncoderRCModes { QUALITY_PRIORITY }

    public static class AudioProfile {
        public final int sampleRate;
        public final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        public final int fps;
        public final int bitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {
        public final VideoProfile video;
        public final AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    public static class Stream {
        public final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }
    }

    public static class StreamStatusConfig {
        public final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static class SendingBufferProfile {
        public final float low;
        public final float high;
        public final float duration;
        public final int timeoutMs;

        public SendingBufferProfile(float low, float high, float duration, int timeoutMs) {
            this.low = low;
            this.high = high;
            this.duration = duration;
            this.timeoutMs = timeoutMs;
        }
    }

    /**
     * This stub's status has no fields, unlike the SDK's status, which carries frame rates and
     * bitrate.
     */
    public static class StreamStatus {
    }

    public int videoQuality;
    public int audioQuality;
    public int encodingSizeLevel;
    public EncoderRCModes encoderRCMode;
    public AVProfile avProfile;
    public DnsManager dnsManager;
    public StreamStatusConfig streamStatusConfig;
    public SendingBufferProfile sendingBufferProfile;
    public ENCODING_ORIENTATION encodingOrientation;
    public Stream stream;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        avProfile = profile;
        return this;
    }

    public StreamingProfile setDnsManager(DnsManager manager) {
        dnsManager = manager;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        streamStatusConfig = config;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        encodingOrientation = orientation;
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }
}
