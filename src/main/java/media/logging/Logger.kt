package media.logging

/** A log tag. */
class Logger(@JvmField val tag: String)
