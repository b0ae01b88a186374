package config

/** Settings of the extractors; set through a Builder. */
class ExtractorConfig {
    class Builder
}
