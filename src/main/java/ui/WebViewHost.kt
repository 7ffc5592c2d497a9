package ui

/**
 * A host activity that can show web pages (used to load a car's page for printing).
 */
interface WebViewHost {

    val isWebViewAvailable: Boolean
}
