/*
 * Holds one user's scores and times for the mean, audio and mix test modes, each kept as a string.
 */
package com.ixronia.apk.api;

/**
 * 功能描述：自测成绩（各模式的得分与用时）
 */
public class SpeechScore extends ResultData {
	public String email;
	public String meanScore;
	public String audioScore;
	public String mixScore;
	public String meanTime;
	public String audioTime;
	public String mixTime;
}
