package util

/** A codec; Event is something told to each of its listeners. */
class CodecInfo {
    interface Event {
        fun invoke(o: Any)
    }
}
