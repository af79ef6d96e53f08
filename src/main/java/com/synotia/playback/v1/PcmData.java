/*
 * Holds the format fields and raw sample bytes of one decoded WAV sound.
 */
package com.synotia.playback.v1;

public class PcmData {
    public int byteRate;
    public int encoding;
    public int channelConfig;
    public int channelCount;
    public int sampleRate;
    public int bytesPerSample;
    public byte[] data;
}
