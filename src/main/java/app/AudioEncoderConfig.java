/*
 * Describes an audio encoder setup (MIME type, channel count, sample rate, bit rate, profile) and
 * turns it into an Android MediaFormat. Values go into a Builder whose concrete class is
 * AudioEncoderConfigImpl.Builder. build() creates the config and then validates it, and
 * getAudioFormat() reads the accessors to fill the format.
 */
package app;

import android.media.MediaFormat;

import java.util.Objects;

public abstract class AudioEncoderConfig implements EncoderConfig {

    public static abstract class Builder {
        abstract AudioEncoderConfig buildInternal();

        public abstract Builder setAacProfile(int aacProfile);

        public abstract Builder setBitRate(int bitRate);

        public abstract Builder setChannelCount(int channelCount);

        public abstract Builder setMimeType(String mimeType);

        public abstract Builder setSampleRate(int sampleRate);

        Builder() {
        }

        /**
         * Validation runs after buildInternal, so it checks the finished values: an AAC MIME type
         * paired with EncoderConfig.NO_PROFILE fails with IllegalArgumentException.
         */
        public final AudioEncoderConfig build() {
            AudioEncoderConfig audioEncoderConfig = buildInternal();
            if (Objects.equals(audioEncoderConfig.mimeType(), "audio/mp4a-latm") && audioEncoderConfig.profile() == EncoderConfig.NO_PROFILE) {
                throw new IllegalArgumentException("Encoder mime set to AAC, but no AAC profile was provided.");
            }
            return audioEncoderConfig;
        }
    }

    public static Builder builder() {
        AudioEncoderConfigImpl.Builder builder = new AudioEncoderConfigImpl.Builder();
        // Profile starts at -1, the value getAudioFormat treats as no profile, so callers may
        // leave it unset.
        builder.profile = -1;
        return builder;
    }

    AudioEncoderConfig() {
    }

    public abstract String mimeType();

    public abstract int channelCount();

    public abstract int sampleRate();

    public abstract int bitRate();

    public abstract int profile();

    @Override
    public final MediaFormat getAudioFormat() {
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat(mimeType(), sampleRate(), channelCount());
        createAudioFormat.setInteger("bitrate", bitRate());
        // A profile of -1 adds no profile key. AAC stores the profile under aac-profile and every
        // other MIME type under profile, so AAC with profile 2 gives aac-profile=2.
        if (profile() != -1) {
            int profile;
            if (mimeType().equals("audio/mp4a-latm")) {
                profile = profile();
                createAudioFormat.setInteger("aac-profile", profile);
            } else {
                profile = profile();
                createAudioFormat.setInteger("profile", profile);
            }
        }
        return createAudioFormat;
    }
}
