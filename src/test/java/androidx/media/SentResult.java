package androidx.media;

/**
 * Test helper: a Result that keeps what a MediaBrowserServiceCompat sends to its client. It sits in
 * androidx.media because Result's constructor is package-private.
 */
public class SentResult<T> extends MediaBrowserServiceCompat.Result<T> {
    public T sent;

    public SentResult() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = result;
    }
}
