/*
 * Process-wide publish channels through which the playback code broadcasts position, beats, tempo,
 * volume, mute and stop state to any observer. Each channel wraps a PublishSubject, so a
 * subscriber receives only the items emitted after it subscribes, and nothing is replayed.
 */
package com.synotia.playback.v2;

/**
 * Static channels for emitting and observing playback events of different types.
 */
public class PlaybackEvents
{
    public static final Channel<Integer> playbackPosition = new Channel<>();
    public static final Channel<Integer> beatEvents = new Channel<>();
    public static final Channel<Boolean> playing = new Channel<>();
    public static final Channel<Boolean> stopped = new Channel<>();
    public static final Channel<Integer> tempo = new Channel<>();

    public static final Channel<Float> volume = new Channel<>();
    public static final Channel<Boolean> muteState = new Channel<>();
    public static final Channel<Integer> barCount = new Channel<>();

    public static final Channel<Boolean> allowTrackChanges = new Channel<>();

    public static class Channel<T>
    {
        private io.reactivex.subjects.PublishSubject<T> subject;

        Channel()
        {
            subject = io.reactivex.subjects.PublishSubject.create();
        }

        public void emit(T item)
        {
            subject.onNext(item);
        }

        public io.reactivex.Observable<T> stream()
        {
            // Observers receive items on the Android main thread whatever thread called emit;
            // subscribeOn io moves only the subscription step.
            return subject.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
