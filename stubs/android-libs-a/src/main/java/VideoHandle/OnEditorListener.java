// Stand-in for the unavailable library EpMedia (package VideoHandle): written from app A's callers.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** 0..1 */
    void onProgress(float progress);
}
