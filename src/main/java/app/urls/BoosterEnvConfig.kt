package app.urls

/** Base type of the environment configs. */
abstract class EnvConfig

/** Hosts and keys of the environment in use. */
class BoosterEnvConfig : EnvConfig() {

    /**
     * Every getter returns a fixed literal, so all instances report identical hosts and keys.
     */
    val apiHost: String
        get() = "api.example"

    val serverIp: String
        get() = "203.0.113.10"

    val analyticsUrl: String
        get() = "https://analytics.example/sa?project=app"

    val aesKey: String
        get() = "YOUR_AES_KEY"

    val logHost: String
        get() = "logs.example"
}
