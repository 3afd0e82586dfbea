/*
 * Checked exception with no members of its own, carrying only what Exception provides.
 */
package com.velsavex.corevideo.render.cancel;

public class VideoException extends Exception {
}
