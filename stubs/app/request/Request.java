/*
 * Stand-in for the request part that RequestParts holds; it is only held as a value, so it
 * declares no members.
 */
package app.request;

public interface Request {
}
