package app.assets

/**
 * An action whose local assets are looked up by its id.
 */
internal class ActionPayload(val id: String)
