package common

/** Two values read as key and value. */
class KeyValuePair<K, V>(@JvmField val key: K, @JvmField val value: V)
