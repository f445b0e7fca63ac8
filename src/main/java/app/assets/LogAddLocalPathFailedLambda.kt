/*
 * Builds, only when invoked, the message for a failed local-path add.
 */
package app.assets

internal class LogAddLocalPathFailedLambda(private val remotePath: String) : Function0<String> {
    override fun invoke(): String {
        return "Failed to add new local path for remote path $remotePath"
    }
}
