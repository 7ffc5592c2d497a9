package graph

import app.di.AppComponent

/**
 * The application's object graph, as PkwApplication holds it.
 */
typealias PkwGraph = AppComponent
