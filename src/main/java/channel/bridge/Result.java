package channel.bridge;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The reply of an operation: a result, or an error message with its data.
 */
public interface Result {

    void success(Serializable result);

    void error(String errorMessage, HashMap data);
}
