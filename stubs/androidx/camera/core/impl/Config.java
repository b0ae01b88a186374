// Stand-in for CameraX's androidx.camera.core.impl.Config (CameraX is not to be had here): only the members
// the SDK calls. A set of options, each found by its Option key.
package androidx.camera.core.impl;

public interface Config {

    <T> T retrieveOption(Option<T> id, T valueIfMissing);

    /** The key of one option: its id and the class of its value. */
    final class Option<T> {

        private final String mId;
        private final Class<?> mValueClass;

        private Option(String id, Class<?> valueClass) {
            mId = id;
            mValueClass = valueClass;
        }

        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<>(id, valueClass);
        }

        public String getId() {
            return mId;
        }

        public Class<?> getValueClass() {
            return mValueClass;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Option && ((Option<?>) o).mId.equals(mId);
        }

        @Override
        public int hashCode() {
            return mId.hashCode();
        }
    }
}
