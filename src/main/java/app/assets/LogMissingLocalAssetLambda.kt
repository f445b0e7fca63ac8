/*
 * Builds, when invoked, the message for a remote path without a local asset.
 */
package app.assets

internal class LogMissingLocalAssetLambda(private val remotePath: String) : Function0<String> {
    override fun invoke(): String {
        return "Could not find local asset for remote path $remotePath"
    }
}
