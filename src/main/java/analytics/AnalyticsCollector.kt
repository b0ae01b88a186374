package analytics

/** Collects analytics events; CrashGuard knows the feature by this class. */
class AnalyticsCollector
