package tasks

/** A task handed to the SDK's executor; kind tells which. */
class DispatchRunnable(@JvmField val kind: Int) : Runnable {
    override fun run() {
    }
}
