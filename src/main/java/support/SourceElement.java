package support;

/**
 * Where a declaration comes from; NO_SOURCE stands for a declaration with no source.
 */
public interface SourceElement {

    SourceElement NO_SOURCE = new SourceElement() {
        @Override
        public String toString() {
            return "NO_SOURCE";
        }
    };
}
