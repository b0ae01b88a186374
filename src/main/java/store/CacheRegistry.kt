package store

/** A registry of caches; a Mapper is registered with it. */
class CacheRegistry {
    interface Mapper
}
