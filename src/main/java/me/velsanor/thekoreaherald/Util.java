/*
 * Final class with no members, so it declares nothing to call or create.
 */
package me.velsanor.thekoreaherald;

public final class Util {
}
