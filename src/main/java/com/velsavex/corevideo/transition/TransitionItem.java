/*
 * Groups transitions under CurveMeta without adding members of its own.
 */
package com.velsavex.corevideo.transition;

import com.velsavex.corephoto.curve.CurveMeta;

public interface TransitionItem extends CurveMeta {
}
