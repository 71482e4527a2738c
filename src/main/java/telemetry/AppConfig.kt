/*
 * Holds five immutable string settings, compared and copied by value as a data class.
 */
package telemetry

data class AppConfig(
    val proximaUrl: String,
    val proximaUser: String,
    val proximaToken: String,
    val projectName: String,
    val projectSecret: String
)
