/*
 * Stand-in for the smapps ad SDK, which can't be had here: the type of the screen that the SDK
 * would call back. The stand-in shows no ads, so it never calls back.
 */
package smapps;

public interface AdCallback
{
}
