/*
 * Stand-in for the maker's feedback SDK (no open registry serves it): a file sent with a feedback,
 * under the given name.
 */
package y4

import java.io.File

class Attachment(val file: File, val name: String)
