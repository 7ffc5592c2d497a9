/*
 * Declares a generic interface whose invoke maps one P1 argument to R.
 */
package app.functions

interface Function1<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
