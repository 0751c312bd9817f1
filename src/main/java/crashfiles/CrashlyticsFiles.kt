package crashfiles

import java.io.File

/** The folder under which the crash reporter keeps its files. */
class CrashlyticsFiles(val rootDir: File)
