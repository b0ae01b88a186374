package queue

/** A queue of events; each Entry dispatches itself. */
class EventQueue {
    interface Entry {
        fun dispatch()
    }
}
