/*
 * Stateless RxJava Function kept as one shared instance; apply hands the state to
 * SetlistStore.access$000 and returns that same object, for use in a map step.
 */
package com.synotia.dialog;

import io.reactivex.functions.Function;

public final class SongSaver implements Function<SetlistState, SetlistState>
{
    public static final SongSaver INSTANCE = new SongSaver();

    private SongSaver()
    {
    }

    @Override
    public final SetlistState apply(SetlistState state)
    {
        SetlistStore.access$000(state);
        return state;
    }
}
