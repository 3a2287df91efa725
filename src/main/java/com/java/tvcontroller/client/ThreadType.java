package com.java.tvcontroller.client;

/**
 * Tags the extra threads a WebSocket uses; the listener's onThreadCreated, onThreadStarted and
 * onThreadStopping receive it.
 */
public enum ThreadType
{
	/**
	 * The type of the extra thread which reads WebSocket frames from
	 * the server.
	 */
	READING_THREAD,


	/**
	 * The type of the extra thread which sends WebSocket frames to the server.
	 */
	WRITING_THREAD,


	/**
	 * The type of the extra thread which calls {@link WebSocket#connect()}.
	 *
	 */
	CONNECT_THREAD,


	/**
	 * The type of the extra thread which is created in order to call {@link
	 * WebSocketListener#onDisconnected(WebSocket, WebSocketFrame, WebSocketFrame,
	 * boolean)} method after a WebSocket connection is closed.
	 *
	 */
	FINISH_THREAD,
}
