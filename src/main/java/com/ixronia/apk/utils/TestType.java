/*
 * Three test kinds; their ordinals are 0, 1 and 2 in the order listed.
 */
package com.ixronia.apk.utils;

public enum TestType {

	MIX_TEST, MEAN_TEST, AUDIO_TEST;
}
