package helpers;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/** Small helpers of the camera and descriptor code. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** An executor that runs each task at once on the calling thread. */
    public static Executor directExecutor() {
        return MoreExecutors.directExecutor();
    }

    /** An unmodifiable set of the elements, in their order. */
    public static <T> Set<T> setOf(T[] elements) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(elements)));
    }
}
