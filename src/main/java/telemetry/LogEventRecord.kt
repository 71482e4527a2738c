/*
 * Immutable record of a name, a nullable parameter map and a Long timestamp.
 */
package telemetry

data class LogEventRecord(
    val name: String,
    val params: Map<String, Any>?,
    val tsMills: Long
)
