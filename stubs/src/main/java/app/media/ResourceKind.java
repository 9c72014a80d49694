/*
 * Stand-in for the kind of a media Resource (app.media, a media-utility library copy);
 * the program uses it as a type only.
 */
package app.media;

public class ResourceKind {
}
