/*
 * Mutable snapshot of the selected beat, the selected meter index and six meter names.
 */
package com.synotia.meter2;

public class MeterState {

    int selectedBeat = 0;
    int selectedMeter = 0;
    String[] meterNames = new String[6];
}
