/*
 * Playback states that AudioStreamer sets and its callers test.
 */
package ortm.activities;

public enum EtatPlayer
{
	PLAY, WAITING, STOP, ERROR, ATTENTE_STOP
}
