/*
 * Holds the id 0 that DataBinderMapper.convertBrIdToString names "_all".
 */
package com.synotia.tempo;

public class BR {
    public static final int _all = 0;
}
