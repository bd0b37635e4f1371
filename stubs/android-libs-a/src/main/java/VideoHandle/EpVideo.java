// Stand-in for the unavailable library EpMedia (package VideoHandle): written from app A's callers.
package VideoHandle;

/** A source video and the part of it to keep. */
public class EpVideo {
    final String path;
    float clipStart;
    float clipDuration = -1;

    public EpVideo(String path) {
        this.path = path;
    }

    /** Keeps durationSeconds from startSeconds on. */
    public EpVideo clip(float startSeconds, float durationSeconds) {
        this.clipStart = startSeconds;
        this.clipDuration = durationSeconds;
        return this;
    }
}
