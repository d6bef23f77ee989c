/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package com.quavafen.colorfulcamera.module.main.event

class AdFinishEvent
