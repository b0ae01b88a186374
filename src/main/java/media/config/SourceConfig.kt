package media.config

/** The sources of a transcoding job, per track. */
interface SourceConfig {
    fun audioSources(): List<*>?

    fun videoSources(): List<*>?
}
