/*
 * Holds one queued piece of PCM samples plus the events tied to it; the constructor clears every
 * flag and count and sets seekFrame to -1, which the player treats as no position to report.
 */
package com.synotia.playback.v2;

public class AudioChunk
{
    public byte[] bytes;
    public short[] shorts;

    public boolean reportTempo;
    public int tempo;

    public int seekFrame;
    public int seekOffset;
    public boolean stop;

    public int beatCount;
    public int barCount;
    public boolean silent;

    public AudioChunk()
    {
        bytes = null;
        shorts = null;
        reportTempo = false;
        stop = false;
        tempo = 0;
        seekFrame = -1;
        seekOffset = 0;
        beatCount = 0;
        barCount = 0;
        silent = false;
    }
}
