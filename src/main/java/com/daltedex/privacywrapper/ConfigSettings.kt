/*
 * Holds an immutable fetch timeout, debug flag and cache expiry that can only be created through
 * the nested Builder, whose chained setters each return the same builder and whose build copies
 * the current values.
 */
package com.daltedex.privacywrapper

class ConfigSettings private constructor(val timeout: Long,
                                         val debug: Boolean,
                                         val firebaseCacheExpirationSeconds: Long) {

    class Builder {

        private var timeout: Long = 5000L
        private var debug: Boolean = false
        /**
         * Defaults to 3600 * 24 * 30 = 2,592,000 seconds, thirty days, computed as an Int that
         * fits before widening to Long.
         */
        private var firebaseCacheExpirationSeconds: Long = 3600 * 24 * 30

        fun setFetchTimeout(timeout: Long): Builder = apply { this.timeout = timeout }
        fun setDebugModeEnabled(debug: Boolean): Builder = apply { this.debug = debug }
        fun setFirebaseExpirationSeconds(firebaseCacheExpirationSeconds: Long): Builder = apply { this.firebaseCacheExpirationSeconds = firebaseCacheExpirationSeconds }

        fun build(): ConfigSettings {
            return ConfigSettings(timeout, debug, firebaseCacheExpirationSeconds)
        }
    }
}
