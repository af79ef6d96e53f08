/*
 * Plain holder pairing a song title with a tempo.
 */
package com.synotia.dialog;

class TempoEntry
{
    String title;
    int tempo;

    TempoEntry(String title, int tempo)
    {
        this.title = title;
        this.tempo = tempo;
    }
}
