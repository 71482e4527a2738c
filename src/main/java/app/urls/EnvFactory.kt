package app.urls

/**
 * Environment factory - every environment currently maps to BoosterEnvConfig.
 */
object EnvFactory {

    /**
     * env is unused; each call builds a new BoosterEnvConfig with identical values.
     */
    @JvmStatic
    fun createEnvConfig(env: String): BoosterEnvConfig {
        return BoosterEnvConfig()
    }
}
