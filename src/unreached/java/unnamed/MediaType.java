/*
 * Lists four media kinds; UNDEFINED comes first, with ordinal zero.
 */
package unnamed;

public enum MediaType {
  UNDEFINED,
  AUDIO,
  VIDEO,
  TEXT;
}
