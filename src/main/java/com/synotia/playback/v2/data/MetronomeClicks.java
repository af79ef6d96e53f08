package com.synotia.playback.v2.data;

import android.content.Context;
import android.media.AudioFormat;

import com.synotia.playback.v2.AudioTrackManager;
import com.synotia.tempo.R;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Load, hold and provide metronome click sounds.
 *
 */
public class MetronomeClicks {

    /** Resource IDs of the default metronome click sounds. */
    private static final int[][] defaultClickResIds = {
            {R.raw.tick_0, R.raw.tock_0},
            {R.raw.tick_1, R.raw.tock_1},
            {R.raw.tick_2, R.raw.tock_2},
            {R.raw.tick_3, R.raw.tock_3},
            {R.raw.tick_4, R.raw.tock_4},
            {R.raw.tick_5, R.raw.tock_5},
            {R.raw.tick_6, R.raw.tock_6},
            {R.raw.tick_7, R.raw.tock_7},
            {R.raw.tick_8, R.raw.tock_8},
            {R.raw.tick_9, R.raw.tock_9},
            {R.raw.tick_10, R.raw.tock_10},
            {R.raw.tick_11, R.raw.tock_11},
    };

    /** Resource IDs of the default metronome click sounds at 48khz sampling rate. */
    private static final int[][] clickResIds48k = {
            {R.raw.tick_0_48, R.raw.tock_0_48},
            {R.raw.tick_1_48, R.raw.tock_1_48},
            {R.raw.tick_2_48, R.raw.tock_2_48},
            {R.raw.tick_3_48, R.raw.tock_3_48},
            {R.raw.tick_4_48, R.raw.tock_4_48},
            {R.raw.tick_5_48, R.raw.tock_5_48},
            {R.raw.tick_6_48, R.raw.tock_6_48},
            {R.raw.tick_7_48, R.raw.tock_7_48},
            {R.raw.tick_8_48, R.raw.tock_8_48},
            {R.raw.tick_9_48, R.raw.tock_9_48},
            {R.raw.tick_10_48, R.raw.tock_10_48},
            {R.raw.tick_11_48, R.raw.tock_11_48},
    };

    /** Resource IDs of the default metronome click sounds at 44.1khz sampling rate. */
    private static final int[][] clickResIds44k = {
            {R.raw.tick_0_44100, R.raw.tock_0_44100},
            {R.raw.tick_1_44100, R.raw.tock_1_44100},
            {R.raw.tick_2_44100, R.raw.tock_2_44100},
            {R.raw.tick_3_44100, R.raw.tock_3_44100},
            {R.raw.tick_4_44100, R.raw.tock_4_44100},
            {R.raw.tick_5_44100, R.raw.tock_5_44100},
            {R.raw.tick_6_44100, R.raw.tock_6_44100},
            {R.raw.tick_7_44100, R.raw.tock_7_44100},
            {R.raw.tick_8_44100, R.raw.tock_8_44100},
            {R.raw.tick_9_44100, R.raw.tock_9_44100},
            {R.raw.tick_10_44100, R.raw.tock_10_44100},
            {R.raw.tick_11_44100, R.raw.tock_11_44100},
    };

    /** PCM data for metronome click sounds. */
    private WavData tick, tock;

    /**
     * Constructor.
     * @param ctx
     * @param clickSoundId
     */
    public MetronomeClicks(Context ctx, int clickSoundId) {
        // Picks the click set recorded at the output rate. clickSoundId indexes a row of the
        // table, so it must be 0..11; any other value throws ArrayIndexOutOfBoundsException. All
        // three tables must keep the same row count and order.
        switch (AudioTrackManager.outputSampleRate) {
            // Samples for 48khz sampling rate.
            case 48000:
                // Column 0 of each row is the tick and column 1 is the tock.
                this.tick = new WavData().loadFromRaw(ctx, clickResIds48k[clickSoundId][0]);
                this.tock = new WavData().loadFromRaw(ctx, clickResIds48k[clickSoundId][1]);
                break;
            // Samples for 44.1khz sampling rate.
            case 44100:
                this.tick = new WavData().loadFromRaw(ctx, clickResIds44k[clickSoundId][0]);
                this.tock = new WavData().loadFromRaw(ctx, clickResIds44k[clickSoundId][1]);
                break;
            // General samples for other sampling rates.
            default:
                // Any other output rate uses the general set. getSampleRate() then reports
                // whatever rate that file holds.
                this.tick = new WavData().loadFromRaw(ctx, defaultClickResIds[clickSoundId][0]);
                this.tock = new WavData().loadFromRaw(ctx, defaultClickResIds[clickSoundId][1]);
                break;
        }
    }

    /**
     * Bytes per frame for the channel mask and encoding of the given data.
     * @param wav
     * @return bytes per frame, or 0 if the combination is not supported.
     */
    private int channelConfigOf(WavData wav) {
        // Bytes per frame are channels times bytes per sample. For example, stereo 16-bit gives 2
        // × 2 = 4.
        if (wav.channelMask == AudioFormat.CHANNEL_OUT_MONO) {
            if (wav.encoding == AudioFormat.ENCODING_PCM_8BIT) {
                return(1);
            } else if (wav.encoding == AudioFormat.ENCODING_PCM_16BIT) {
                return(2);
            }
        } else if (wav.channelMask == AudioFormat.CHANNEL_OUT_STEREO) {
            if (wav.encoding == AudioFormat.ENCODING_PCM_8BIT) {
                return(2);
            } else if (wav.encoding == AudioFormat.ENCODING_PCM_16BIT) {
                return(4);
            }
        }

        // Any other combination gives 0. This includes a WavData whose load failed before its
        // fields were set.
        return 0;
    }

    /**
     * Utility for pcm offset
     * @param wav
     * @return the offset
     */
    private byte pcmOffsetOf(WavData wav) {
        // 8-bit PCM is unsigned with silence at 0x80, so that is the offset to subtract. As a
        // byte, the cast yields -128.
        return (byte)(wav.encoding == AudioFormat.ENCODING_PCM_8BIT ? 0x80 : 0);
    }

    /**
     * Get channel mask.
     * @return channel mask
     */
    public int getChannelMask() {
        // Every format getter reads the tick only, so the tock file must share its format.
        return (this.tick.channelMask);
    }

    /**
     * get bytes per frame
     * @return bytes per frame
     */
    public int getChannelConfig() {
        return (channelConfigOf(this.tick));
    }

    /**
     * get sample rate
     * @return sample rate;
     */
    public int getSampleRate() {
        return (this.tick.sampleRate);
    }

    /**
     * get pcm offset. for 8bit samples, this will return 0x80, otherwise 0.
     * @return pcm offset.
     */
    public byte getPcmOffset() {
        return (pcmOffsetOf(this.tick));
    }

    /**
     * get tick sample(s)
     * @return PCM samples
     */
    public short[] getTickSamples() {
        // This is null when loading failed or the data size was not positive.
        return (this.tick.samples);
    }

    /**
     * get tock sample(s)
     * @return PCM samples
     */
    public short[] getTockSamples() {
        return (this.tock.samples);
    }

    /**
     * Get bytes per sample
     * @return the byte count
     */
    public int getBytesPerSample() {
        return this.tick.bytesPerSample;
    }

    /**
     * Get sample encoding
     * @return {@link android.media.AudioFormat#ENCODING_PCM_8BIT} or {@link android.media.AudioFormat#ENCODING_PCM_16BIT}
     */
    public int getEncoding() {
        return this.tick.encoding;
    }

    /**
     * Wav file data loader.
     */
    private class WavData {
        private int sampleRate;
        @SuppressWarnings("unused")
        private int byteRate;
        private int encoding;
        private int channelMask;
        @SuppressWarnings("unused")
        private int channelCount;
        private int bytesPerSample;
        private byte[] rawData;
        private short[] samples;

        /**
         * Load wav data
         *
         * <p>Currently the method supports PCM (LPCM) only, and limited subset of formats.
         * <ul>
         * <li>sampling rate: 11,025 - 48,000 Hz</li>
         * <li>sample size: 8 or 16 bit</li>
         * <li>channels: mono or stereo</li>
         * </ul>
         * </p>
         *
         * @param ctx
         * @param rawSoundId
         * @return the loaded data
         */
        @SuppressWarnings({"unused" })
        private WavData loadFromRaw(Context ctx, int rawSoundId) {
            // The result is always a fresh instance. Any failure returns it partly filled instead
            // of throwing.
            WavData wav = new WavData();

            try (InputStream stream = ctx.getResources().openRawResource(rawSoundId)) {
                // The whole header, through the data size field, is parsed from these 88 bytes.
                // Sample data is then read from the stream right after them, so the header must
                // span exactly 88 bytes.
                ByteBuffer bb = ByteBuffer.allocate(88);
                // WAV header fields are little-endian.
                bb.order(ByteOrder.LITTLE_ENDIAN);
                stream.read(bb.array(), bb.arrayOffset(), bb.capacity());
                ((Buffer) bb).rewind();

                final boolean BACKWARD = (bb.getInt() != 0x46464952);
                    /* "RIFF" / "FFIR" */
                final int HEADER_SIZE = (bb.getInt() + 8);
                    /* Consider only file which size is less than 32bit signed integer range. */
                final boolean WAV = (bb.getInt() == 0x45564157);
                    /* "WAVE" / "EVAW" */
                final boolean FMT = (bb.getInt() == 0x20746d66);
                    /* "fmt " / " tmf" */
                final int FMT_SECCTION_SIZE = bb.getInt();
                    /* should 16 */

                final short FORMAT = bb.getShort();
                    /* 1 = LPCM */
                if (FORMAT != 1) {
                    // Only format code 1 is accepted. The exception is caught below, like every
                    // other rejection here.
                    throw new Exception("Not linear pcm format : " + FORMAT);
                }
                // This briefly holds the format code and is replaced by an AudioFormat encoding
                // once the bit depth is known.
                wav.encoding = FORMAT;

                final short CHANNELS = bb.getShort();
                    /* 1 = Mono, 2 = Stereo */
                if (CHANNELS != 1 && CHANNELS != 2) {
                    throw new Exception("Not supported number of channels : " + CHANNELS);
                }
                wav.channelMask = (CHANNELS == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                wav.channelCount = CHANNELS;

                int sampleRate = bb.getInt();
                // Both bounds are inclusive, so 11025 and 48000 pass.
                if (sampleRate < 11025 || sampleRate > 48000) {
                    throw new Exception("Not supported sampling rate : " + sampleRate);
                }
                wav.sampleRate = sampleRate;

                final int BYTE_RATE = bb.getInt();
                wav.byteRate = BYTE_RATE;

                final short BLOCK_ALIGN = bb.getShort();
                final short BIT_PER_SAMPLE = bb.getShort();
                if (BIT_PER_SAMPLE != 8 && BIT_PER_SAMPLE != 16) {
                    throw new Exception("Not supported sample size : " + BIT_PER_SAMPLE);
                }
                wav.encoding = (BIT_PER_SAMPLE == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
                // 8 bits gives 1 byte and 16 bits gives 2.
                wav.bytesPerSample = BIT_PER_SAMPLE / 8;

                final int LIST_OR_DATA  = bb.getInt();
                // The LIST chunk is skipped byte by byte inside the 88-byte buffer. A LIST chunk
                // longer than what remains underflows the buffer, and the load fails.
                if (LIST_OR_DATA == 0x5453494c) {
                    /* "LIST" / "TSIL" */
                    final int LIST_SECTION_SIZE = bb.getInt();
                    /* don't care for LIST section */
                    for (int i = 0; i < LIST_SECTION_SIZE; ++i) {
                        bb.get();
                    }
                    final int DATA = bb.getInt();
                    /* DATA section */
                    if (DATA != 0x61746164) {
                        throw new Exception("No data section found in wav file");
                    }
                } else if (LIST_OR_DATA != 0x61746164) {
                    /* no LIST nor DATA section.*/
                    throw new Exception("No data section found in wav file");
                }

                final int DATA_SECTION_SIZE = bb.getInt();

                // A size of zero or less leaves rawData and samples null.
                if (DATA_SECTION_SIZE > 0) {
                    wav.rawData = new byte[DATA_SECTION_SIZE];
                    stream.read(wav.rawData, 0, DATA_SECTION_SIZE);

                    // Bytes are paired into little-endian 16-bit values whatever the encoding, and
                    // an odd trailing byte is dropped. For example, bytes 0x34, 0x12 give 0x1234.
                    wav.samples = new short[DATA_SECTION_SIZE / 2];
                    for (int i = 0; i < DATA_SECTION_SIZE / 2; ++i) {
                        // The low byte is masked with 0xff so its sign does not spread into the
                        // high bits. The high byte keeps its sign.
                        wav.samples[i] = (short)((int)wav.rawData[i * 2] & 0xff | ((int)wav.rawData[i * 2 + 1]) << 8);
                    }
                }
            } catch(Exception e) {
                // Errors are only printed, and the partly filled object is still returned.
                e.printStackTrace();
            }

            return (wav);
        }
    }

}
