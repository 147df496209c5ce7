/*
 * Four study modes that pair Chinese with English text or with audio, in either direction.
 */
package com.ixronia.apk.edu;

enum StudyMode{
	CHINESE_ENGLISH,
	ENGLISH_CHINESE, 
	AUDIO_CHINESE,
	CHINESE_AUDIO;
}
