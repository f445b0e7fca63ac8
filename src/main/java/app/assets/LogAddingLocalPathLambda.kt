/*
 * Builds the cache-add message when invoked; a null localPath appears as 'null'.
 */
package app.assets

internal class LogAddingLocalPathLambda(
    private val localPath: String?,
    private val remotePath: String
) : Function0<String> {
    override fun invoke(): String {
        return "Adding new local path '$localPath' for remote path '$remotePath' to cache."
    }
}
