/*
 * Declares a four-parameter function type over Function<R>, with no members of its own.
 */
package app.functions

interface Function4<P1, P2, P3, P4, R> : Function<R>
