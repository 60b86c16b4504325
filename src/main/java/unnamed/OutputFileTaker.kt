/*
 * Holds an optional File reference that stays null until a caller assigns one.
 */
package unnamed

import java.io.File

class OutputFileTaker(
    var file: File? = null
)
