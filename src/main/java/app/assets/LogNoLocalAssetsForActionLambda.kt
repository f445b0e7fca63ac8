/*
 * Builds, when invoked, the message naming an action id without local assets.
 */
package app.assets

internal class LogNoLocalAssetsForActionLambda(private val actionPayload: ActionPayload) :
    Function0<String> {
    override fun invoke() = "No local assets found for action id: ${actionPayload.id}"
}
