/*
 * Stand-in for the maker's feedback SDK (no open registry serves it): what gives the client the
 * token that it signs each feedback with.
 */
package y4

interface TokenProvider {
    suspend fun getToken(): String
}
