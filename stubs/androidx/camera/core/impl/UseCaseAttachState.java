// Stand-in for CameraX's androidx.camera.core.impl.UseCaseAttachState (CameraX is not to be had here): only the
// members the SDK calls. Which use cases are attached to a camera.
package androidx.camera.core.impl;

public final class UseCaseAttachState {

    /** Picks use cases by their attach state. */
    public interface AttachStateFilter {

        boolean filter(UseCaseAttachInfo attachInfo);
    }

    /** One use case's attach state. */
    public static final class UseCaseAttachInfo {

        private boolean mAttached;

        public boolean getAttached() {
            return mAttached;
        }

        public void setAttached(boolean attached) {
            mAttached = attached;
        }
    }
}
