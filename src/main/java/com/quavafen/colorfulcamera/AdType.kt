/*
 * Declares an empty object that holds no constants or members.
 */
package com.quavafen.colorfulcamera

object AdType
