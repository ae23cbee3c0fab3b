/*
 * Holds the voice download state: whether it has completed, whether it failed, and the MediaPlayer
 * for the downloaded voice, which stays null until set.
 */
package syravex.blue_sky.co.jp.download;

import android.media.MediaPlayer;

public class VoiceDownloadData {

	private boolean voiceDownload;
	private MediaPlayer voice = null;

	/** 音声ダウンロード失敗時 */
	private boolean voiceDownloadError;

	public void setVoiceDownloadError(boolean voiceDownloadError) {
		this.voiceDownloadError = voiceDownloadError;
	}
	public boolean isVoiceDownloadError() {
		return voiceDownloadError;
	}
	public void setVoice(MediaPlayer voice) {
		this.voice = voice;
	}
	public MediaPlayer getVoice() {
		return voice;
	}
	public void setVoiceDownload(boolean voiceDownload) {
		this.voiceDownload = voiceDownload;
	}
	public boolean isVoiceDownload() {
		return voiceDownload;
	}

}
