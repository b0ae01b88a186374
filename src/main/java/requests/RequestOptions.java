/*
 * Gives a read-only Config view of a use case's options; the Builder turns the given config into
 * an OptionsBundle, and build wraps that bundle through the private constructor.
 */
package requests;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

/**
 * The capture-request options taken from a use case's configuration.
 */
public final class RequestOptions implements Config {

    private final Config config;

    private RequestOptions(Config config) {
        this.config = config;
    }

    @Override
    public <T> T retrieveOption(Option<T> id, T valueIfMissing) {
        // Lookups go straight to the wrapped config, which returns valueIfMissing when the option
        // is absent.
        return config.retrieveOption(id, valueIfMissing);
    }

    public static final class Builder {

        private final Config config;

        private Builder(Config config) {
            this.config = config;
        }

        public static Builder from(Config config) {
            return new Builder(OptionsBundle.from(config));
        }

        public RequestOptions build() {
            return new RequestOptions(config);
        }
    }
}
